/*
 * Pinch notification with a fixed state and time. Its points are not stored: each getPoints call
 * reads them from the tracker through PinchRecognizer.getPoints, so they come from the tracker as
 * it is when read.
 */
package gesture.recognizer;

import android.graphics.PointF;

import gesture.recognizer.GestureRecognizer.State;

public class ChangedPointerEvent implements PinchRecognizer.PinchListener {

  private final PinchRecognizer tracker;
  private final State state;
  private final long time;

  public ChangedPointerEvent(PinchRecognizer tracker, State state, long time) {
    this.tracker = tracker;
    this.state = state;
    this.time = time;
  }

  @Override
  public State getState() {
    return state;
  }

  @Override
  public long getTime() {
    return time;
  }

  @Override
  public PointF[] getPoints() {
    return PinchRecognizer.getPoints(tracker);
  }
}
