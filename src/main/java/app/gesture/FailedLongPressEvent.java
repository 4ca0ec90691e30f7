/*
 * Event sent when a long press fails: a second finger, moving past the slop before the timer
 * fires, or a cancel after the press began. Its state is always Failed, location is where the
 * touch started, and it carries no movement, so getPreviousLocation returns null.
 */
package app.gesture;

import android.graphics.PointF;

public class FailedLongPressEvent implements LongPressRecognizer.LongPressEvent {
    public final LongPressRecognizer recognizer;
    public final long time;
    public final PointF location;

    public FailedLongPressEvent(LongPressRecognizer recognizer, long time, PointF location) {
        this.recognizer = recognizer;
        this.time = time;
        this.location = location;
    }

    @Override
    public long getTimestamp() {
        return time;
    }

    @Override
    public Gesture.GestureState getState() {
        return Gesture.GestureState.Failed;
    }

    @Override
    public PointF getLocation() {
        return location;
    }

    @Override
    public PointF getPreviousLocation() {
        return null;
    }
}
