/*
 * Scheduled runnable for one pointer's long-press timer; when the Handler runs it, it forwards the
 * pointer id and its scheduled time, which the recognizer uses as the Began timestamp.
 */
package app.gesture;

public class LongPressTimeout implements Runnable {
    public final LongPressRecognizer recognizer;
    public final int pointerId;
    public final long timeout;

    public LongPressTimeout(LongPressRecognizer recognizer, int pointerId, long timeout) {
        this.recognizer = recognizer;
        this.pointerId = pointerId;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        LongPressRecognizer.triggerTimeout(recognizer, pointerId, timeout);
    }
}
