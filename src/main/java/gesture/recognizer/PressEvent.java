/*
 * Immutable LongPressRecognizer notification for Changed and Ended. It returns the state, time,
 * down location and summed translation given at construction.
 */
package gesture.recognizer;

import android.graphics.PointF;

import gesture.recognizer.GestureRecognizer.State;

public class PressEvent implements LongPressRecognizer.LongPressEvent {

  private final LongPressRecognizer recognizer;
  private final State state;
  private final long time;
  private final PointF location;
  private final PointF translation;

  /**
   * Package-private, so only code in this package builds it. dispatchState passes in copied
   * points, so each event keeps the values of its own moment.
   */
  PressEvent(LongPressRecognizer recognizer, State state, long time, PointF location, PointF translation) {
    this.recognizer = recognizer;
    this.state = state;
    this.time = time;
    this.location = location;
    this.translation = translation;
  }

  @Override
  public PointF getTranslation() {
    return translation;
  }

  @Override
  public PointF getLocation() {
    return location;
  }

  @Override
  public State getState() {
    return state;
  }

  @Override
  public long getTime() {
    return time;
  }
}
