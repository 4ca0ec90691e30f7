/*
 * Timer callback that LongPressRecognizer schedules on Down. It passes on the pointer id and the
 * scheduled time, not the time it actually runs.
 */
package gesture.recognizer;

public class LongPressTask implements Runnable {

  private final LongPressRecognizer recognizer;
  private final int pointerId;
  private final long time;

  public LongPressTask(LongPressRecognizer r, int id, long t) {
    recognizer = r;
    pointerId = id;
    time = t;
  }

  @Override
  public void run() {
    LongPressRecognizer.firePress(recognizer, pointerId, time);
  }
}
