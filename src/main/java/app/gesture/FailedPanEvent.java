/*
 * Event a PanRecognizer sends when it fails. It holds only the timestamp, reports Failed, and
 * returns null instead of touch locations, so listeners must check for null.
 */
package app.gesture;

import android.graphics.PointF;

public class FailedPanEvent implements PanRecognizer.PanEvent {
    public final PanRecognizer recognizer;
    public final long time;

    public FailedPanEvent(PanRecognizer recognizer, long time) {
        this.recognizer = recognizer;
        this.time = time;
    }

    @Override
    public long getTimestamp() {
        return time;
    }

    @Override
    public PointF[] getTouchLocations() {
        return null;
    }

    @Override
    public Gesture.GestureState getState() {
        return Gesture.GestureState.Failed;
    }
}
