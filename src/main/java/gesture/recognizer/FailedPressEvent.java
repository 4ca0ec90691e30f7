/*
 * Failure notification from LongPressRecognizer that carries the time and the down location. Its
 * state is fixed at Failed.
 */
package gesture.recognizer;

import android.graphics.PointF;

import gesture.recognizer.GestureRecognizer.State;

class FailedPressEvent implements LongPressRecognizer.LongPressEvent {
  private final LongPressRecognizer recognizer;
  private final long time;
  private final PointF location;

  public FailedPressEvent(LongPressRecognizer recognizer, long time, PointF location) {
    this.recognizer = recognizer;
    this.time = time;
    this.location = location;
  }

  /**
   * A failure has no movement to report, so each call builds a new zero point. A caller can change
   * it without affecting later calls.
   */
  @Override
  public PointF getTranslation() {
    return new PointF(0, 0);
  }

  @Override
  public PointF getLocation() {
    return location;
  }

  @Override
  public State getState() {
    return State.Failed;
  }

  @Override
  public long getTime() {
    return time;
  }
}
