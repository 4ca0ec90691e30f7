/*
 * Pan event for a cancelled pan: its state is always Failed, its location is the first touch
 * point, and it has no velocity or current location.
 */
package gesture.recognizer;

import android.graphics.PointF;

public class FailedPanEvent implements PanRecognizer.PanEvent {
    public final PanRecognizer pan;
    public final long time;
    public final PointF location;

    public FailedPanEvent(PanRecognizer pan, long time, PointF location) {
        this.pan = pan;
        this.time = time;
        this.location = location;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public PointF getLocation() {
        return location;
    }

    @Override
    public GestureRecognizer.State getState() {
        return GestureRecognizer.State.Failed;
    }

    /**
     * Returns null rather than a zero vector, so a consumer must check before reading it.
     */
    @Override
    public PointF getVelocity() {
        return null;
    }

    @Override
    public PointF getCurrentLocation() {
        return null;
    }
}
