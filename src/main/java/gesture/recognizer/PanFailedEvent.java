/*
 * Failure event for a pan recognizer: the state is always Failed and only the time varies, while
 * location and delta are null, so readers must check before using them.
 */
package gesture.recognizer;

import android.graphics.PointF;

public class PanFailedEvent implements PanGestureRecognizer.PanEvent {
    public final PanGestureRecognizer tracker;
    public final long time;

    public PanFailedEvent(PanGestureRecognizer tracker, long time) {
        this.tracker = tracker;
        this.time = time;
    }

    @Override
    public GestureRecognizer.State getState() {
        return GestureRecognizer.State.Failed;
    }

    @Override
    public PointF getDelta() {
        return null;
    }

    @Override
    public PointF getLocation() {
        return null;
    }

    @Override
    public long getTime() {
        return time;
    }
}
