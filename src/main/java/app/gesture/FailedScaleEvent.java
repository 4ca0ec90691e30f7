/*
 * Failed-state event tied to a PanGestureRecognizer, carrying a timestamp and a location. Its
 * state is always Failed and its velocity is null, so a listener reading getVelocity must handle
 * null.
 */
package app.gesture;

import android.graphics.PointF;

public class FailedScaleEvent implements PanGestureRecognizer.Locatable {
    public final PanGestureRecognizer recognizer;
    public final long time;
    public final PointF location;

    public FailedScaleEvent(PanGestureRecognizer recognizer, long time, PointF location) {
        this.recognizer = recognizer;
        this.time = time;
        this.location = location;
    }

    @Override
    public long getTimestamp() {
        return time;
    }

    @Override
    public PointF getLocation() {
        return location;
    }

    @Override
    public Gesture.GestureState getState() {
        return Gesture.GestureState.Failed;
    }

    @Override
    public PointF getVelocity() {
        return null;
    }
}
