/*
 * Event for a FlingRecognizer that fixes state and time when built. It fetches delta, velocity and
 * location from the tracker through static accessors on every call, so those values reflect the
 * tracker at read time.
 */
package gesture.recognizer;

import android.graphics.PointF;

public class ScaleEventSnapshot implements FlingRecognizer.FlingEvent {
    public final FlingRecognizer tracker;
    public final GestureRecognizer.State state;
    public final long time;

    public ScaleEventSnapshot(FlingRecognizer tracker, GestureRecognizer.State state, long time) {
        this.tracker = tracker;
        this.state = state;
        this.time = time;
    }

    @Override
    public GestureRecognizer.State getState() {
        return state;
    }

    @Override
    public PointF getDelta() {
        return FlingRecognizer.deltaOf(tracker);
    }

    @Override
    public PointF getVelocity() {
        return FlingRecognizer.velocityOf(tracker);
    }

    @Override
    public PointF getLocation() {
        return FlingRecognizer.locationOf(tracker);
    }

    @Override
    public long getTime() {
        return time;
    }
}
