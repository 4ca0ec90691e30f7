/*
 * Immutable record of the moment a long press starts, built by LongPressRecognizer when a press
 * timer fires while it is still Possible. Its state is always Began, location is where the touch
 * went down, and previousLocation holds the movement total copied at that moment.
 */
package app.gesture;

import android.graphics.PointF;

public class BeganLongPressEvent implements LongPressRecognizer.LongPressEvent {
    public final LongPressRecognizer recognizer;
    public final long time;
    public final PointF location;
    public final PointF previousLocation;

    public BeganLongPressEvent(LongPressRecognizer recognizer, long time, PointF location, PointF previousLocation) {
        this.recognizer = recognizer;
        this.time = time;
        this.location = location;
        this.previousLocation = previousLocation;
    }

    @Override
    public long getTimestamp() {
        return time;
    }

    @Override
    public Gesture.GestureState getState() {
        return Gesture.GestureState.Began;
    }

    @Override
    public PointF getLocation() {
        return location;
    }

    @Override
    public PointF getPreviousLocation() {
        return previousLocation;
    }
}
