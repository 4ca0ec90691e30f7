/*
 * Immutable Began notification from LongPressRecognizer, made when the hold timer fires. It
 * returns the down location, translation and time it was given, and its state is always
 * State.Began.
 */
package gesture.recognizer;

import android.graphics.PointF;

import gesture.recognizer.GestureRecognizer.State;

class BeganPressEvent implements LongPressRecognizer.LongPressEvent {

  private final LongPressRecognizer recognizer;
  private final long time;
  private final PointF location;
  private final PointF translation;

  /**
   * Location and translation are stored as passed in; fireLongPress hands in fresh copies, so
   * later movement does not change them.
   */
  public BeganPressEvent(LongPressRecognizer recognizer, long time, PointF location, PointF translation) {
    this.recognizer = recognizer;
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
    return State.Began;
  }

  @Override
  public long getTime() {
    return time;
  }
}
