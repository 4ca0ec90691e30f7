/*
 * Runnable posted after an unfinished tap release; when run, it passes its pointer id and deadline
 * to fireTimeout, which removes that pointer's entry and fails the recognizer.
 */
package gesture.recognizer;

public class TapTimeoutTask implements Runnable {
    public final TapGestureRecognizer recognizer;
    public final long time;
    public final int pointerId;

    public TapTimeoutTask(TapGestureRecognizer recognizer, int pointerId, long time) {
        this.recognizer = recognizer;
        this.pointerId = pointerId;
        this.time = time;
    }

    @Override
    public void run() {
        TapGestureRecognizer.fireTimeout(recognizer, pointerId, time);
    }
}
