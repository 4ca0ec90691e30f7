/*
 * Pan event with a given state and timestamp. It stores no positions: getTouchLocations returns
 * the recognizer's own array, so a listener reading it later sees the values of any newer update.
 */
package app.gesture;

import android.graphics.PointF;

public class UpdatedPanEvent implements PanRecognizer.PanEvent {
    public final PanRecognizer recognizer;
    public final Gesture.GestureState state;
    public final long time;

    public UpdatedPanEvent(PanRecognizer recognizer, Gesture.GestureState state, long time) {
        this.recognizer = recognizer;
        this.state = state;
        this.time = time;
    }

    @Override
    public long getTimestamp() {
        return time;
    }

    @Override
    public PointF[] getTouchLocations() {
        return PanRecognizer.getStartLocations(recognizer);
    }

    @Override
    public Gesture.GestureState getState() {
        return state;
    }
}
