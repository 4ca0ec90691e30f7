/*
 * Success event for a TapGestureRecognizer carrying the release time and the touch-down location
 * given at construction; its state is always Ended.
 */
package gesture.recognizer;

import android.graphics.PointF;

public class TapRecognizedEvent implements TapGestureRecognizer.TapEvent {
    public final TapGestureRecognizer recognizer;
    public final long time;
    public final PointF location;

    public TapRecognizedEvent(TapGestureRecognizer recognizer, long time, PointF location) {
        this.recognizer = recognizer;
        this.time = time;
        // The PointF is stored as given; TapGestureRecognizer allocates a new one for each event.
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
        return GestureRecognizer.State.Ended;
    }
}
