/*
 * Pan event built by PanRecognizer.notifyState. It fixes the state, time and offset point when it
 * is created, but it fetches the start location and velocity from the recognizer only when asked.
 */
package gesture.recognizer;

import android.graphics.PointF;

public class ActivePanEvent implements PanRecognizer.PanEvent {
    public final PanRecognizer pan;
    public final GestureRecognizer.State state;
    public final long time;
    public final PointF location;

    public ActivePanEvent(PanRecognizer pan, GestureRecognizer.State state, long time, PointF location) {
        this.pan = pan;
        this.state = state;
        this.time = time;
        this.location = location;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public PointF getCurrentLocation() {
        return location;
    }

    /**
     * Returns the recognizer's shared velocity object, which every later notifyState overwrites,
     * so this is not a snapshot.
     */
    @Override
    public PointF getVelocity() {
        return PanRecognizer.getVelocity(pan);
    }

    @Override
    public PointF getLocation() {
        return PanRecognizer.getStartLocation(pan);
    }

    @Override
    public GestureRecognizer.State getState() {
        return state;
    }
}
