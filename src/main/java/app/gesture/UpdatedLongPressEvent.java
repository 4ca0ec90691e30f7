/*
 * Event for a long press already under way, carrying the Changed or Ended state chosen by
 * LongPressRecognizer.notifyUpdate. location is where the touch went down and previousLocation is
 * a copy of the accumulated movement at that moment; the state is whatever the constructor was
 * given.
 */
package app.gesture;

import android.graphics.PointF;

public class UpdatedLongPressEvent implements LongPressRecognizer.LongPressEvent {
    public final LongPressRecognizer recognizer;
    public final Gesture.GestureState state;
    public final long time;
    public final PointF location;
    public final PointF previousLocation;

    public UpdatedLongPressEvent(LongPressRecognizer recognizer, Gesture.GestureState state, long time, PointF location, PointF previousLocation) {
        this.recognizer = recognizer;
        this.state = state;
        this.time = time;
        this.location = location;
        this.previousLocation = previousLocation;
    }

    @Override
    public long getTimestamp() {
        return time;
    }

    @Override
    public Gesture.GestureState getState() {
        return state;
    }

    @Override
    public PointF getLocation() {
        return location;
    }

    @Override
    public PointF getPreviousLocation() {
        return previousLocation;
    }
}
