/*
 * Failure event for a TapGestureRecognizer: the state is always Failed and only the time is
 * stored, and getLocation returns null, so callers must not assume a position.
 */
package gesture.recognizer;

import android.graphics.PointF;

public class TapFailedEvent implements TapGestureRecognizer.TapEvent {
    public final TapGestureRecognizer recognizer;
    public final long time;

    public TapFailedEvent(TapGestureRecognizer recognizer, long time) {
        this.recognizer = recognizer;
        this.time = time;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public GestureRecognizer.State getState() {
        return GestureRecognizer.State.Failed;
    }

    @Override
    public PointF getLocation() {
        return null;
    }
}
