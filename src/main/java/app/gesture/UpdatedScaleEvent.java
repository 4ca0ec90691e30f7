/*
 * Event tied to a PanGestureRecognizer with a given state and timestamp. getVelocity returns the
 * PointF passed to the constructor, while getLocation asks PanGestureRecognizer.getStartPoint each
 * time it is called, so its answer can change after the event is created.
 */
package app.gesture;

import android.graphics.PointF;

public class UpdatedScaleEvent implements PanGestureRecognizer.Locatable {
    public final PanGestureRecognizer recognizer;
    public final Gesture.GestureState state;
    public final long time;
    public final PointF location;

    public UpdatedScaleEvent(PanGestureRecognizer recognizer, Gesture.GestureState state, long time, PointF location) {
        this.recognizer = recognizer;
        this.state = state;
        this.time = time;
        this.location = location;
    }

    @Override
    public long getTimestamp() {
        return time;
    }

    @Override
    public PointF getVelocity() {
        return location;
    }

    @Override
    public PointF getLocation() {
        return PanGestureRecognizer.getStartPoint(recognizer);
    }

    @Override
    public Gesture.GestureState getState() {
        return state;
    }
}
