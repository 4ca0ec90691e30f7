/*
 * Event a PanGestureRecognizer queues while a pan is under way. It fixes the state and time when
 * built, but reads location and delta from the recognizer's shared points each time a getter is
 * called.
 */
package gesture.recognizer;

import android.graphics.PointF;

public class PanActiveEvent implements PanGestureRecognizer.PanEvent {
    public final PanGestureRecognizer recognizer;
    public final GestureRecognizer.State state;
    public final long time;

    public PanActiveEvent(PanGestureRecognizer recognizer, GestureRecognizer.State state, long time) {
        this.recognizer = recognizer;
        this.state = state;
        this.time = time;
    }

    @Override
    public PointF getLocation() {
        // Returns the recognizer's own startPoint object, so the value is whatever its latest
        // dispatchState call wrote, not the value at the moment this event was built.
        return PanGestureRecognizer.getStartPoint(recognizer);
    }

    @Override
    public GestureRecognizer.State getState() {
        return state;
    }

    @Override
    public PointF getDelta() {
        return PanGestureRecognizer.getDeltaPoint(recognizer);
    }

    @Override
    public long getTime() {
        return time;
    }
}
