/*
 * Pinch failure notification that carries only a time. Its state is always Failed.
 */
package gesture.recognizer;

import android.graphics.PointF;

import gesture.recognizer.GestureRecognizer.State;

class FailedPointerEvent implements PinchRecognizer.PinchListener {
  private final PinchRecognizer tracker;
  private final long time;

  public FailedPointerEvent(PinchRecognizer tracker, long time) {
    this.tracker = tracker;
    this.time = time;
  }

  @Override
  public State getState() {
    return State.Failed;
  }

  @Override
  public long getTime() {
    return time;
  }

  /**
   * A failure keeps no points, so callers of getPoints must handle null.
   */
  @Override
  public PointF[] getPoints() {
    return null;
  }
}
