package jp.co.sydatra.base.ebook.library.shelf.render;

import app.timing.ticker.TickSubscription;
import jp.co.sydatra.base.ebook.util.DisplayUtils;

/**
 * Kinetic scroller for a two-dimensional position, with deceleration and a pull back
 * into the bounds when the position has been scrolled beyond them.
 */
public class KineticScroller
{

  /**
   * Listener for scroller events.
   */
  public interface ScrollListener
  {
    /**
     * Called when the value has been changed.
     */
    void onChanged();

    /**
     * Called when the scrolling animation has finished.
     */
    void onStopped();
  }

  /**
   * Starting position of a scroll move.
   */
  public final float[] origin = { 0f, 0f };

  /**
   * Fractional current position of the scroller at the current frame.
   */
  public final float[] position = { 0f, 0f };

  /**
   * Position of the scroller when the move started.
   */
  public final float[] offsetBase = { 0f, 0f };

  /**
   * Right and bottom limit of the position.
   */
  public final float[] bounds = { 0f, 0f };

  /**
   * Last tracked pointer position.
   */
  public final float[] lastPoint = { 0f, 0f };

  /**
   * Old position. Used for velocity calculations.
   */
  public final float[] prevPoint = { 0f, 0f };

  /**
   * Velocity vector.
   */
  public final float[] velocity = { 0f, 0f };

  /**
   * Acceleration vector pulling the position back into the bounds (overscroll).
   */
  public final float[] acceleration = { 0f, 0f };

  /**
   * Reference speed for the deceleration factor, derived from the display density.
   */
  public final float scale = 160f * DisplayUtils.getDensity();

  /**
   * Time stamp of the last processed move event.
   */
  public long lastTime = 0L;

  /**
   * Time stamp of the move event before the last one.
   */
  public long prevTime = 0L;

  /**
   * Tick subscription for receiving frame callbacks.
   */
  public final TickSubscription frameDriver;

  /**
   * Listener for scroll events.
   */
  public ScrollListener listener;

  /**
   * Default constructor.
   */
  public KineticScroller()
  {
    frameDriver = new TickSubscription(new ScrollFrameListener(this));
  }

  /**
   * @return A float array holding the bounds as {@code [width, height]}.
   */
  public float[] getBounds()
  {
    return bounds;
  }

  /**
   * Sets the bounds of scrolling to the specified size.
   * 
   * @param width
   *          Limit of the first coordinate.
   * @param height
   *          Limit of the second coordinate.
   */
  public void setBounds(float width, float height)
  {
    this.bounds[0] = width;
    this.bounds[1] = height;
  }

  /**
   * @param outputVector
   *          The destination vector to output the velocity to.
   * @return {@code outputVector}.
   */
  public float[] getVelocity(final float[] outputVector)
  {
    outputVector[0] = velocity[0];
    outputVector[1] = velocity[1];
    return outputVector;
  }

  /**
   * Sets the listener.
   * 
   * @param listener
   *          The listener.
   */
  public void setListener(ScrollListener listener)
  {
    this.listener = listener;
  }

  /**
   * Stops the scroller and moves it to the origin.
   */
  public void stop()
  {
    // Moves to (0, 0), not to the origin field, and notifies no listener.
    jumpTo(0, 0);
  }

  /**
   * @return Fractional scroller position as float array.
   */
  public float[] getPosition()
  {
    return position;
  }

  /**
   * Sets the position, clamped to non-negative values.
   * 
   * @param boundsX
   *          Scroll position (x-coordinate).
   * @param boundsY
   *          Scroll position (y-coordinate).
   */
  public void clampPosition(final float boundsX, final float boundsY)
  {
    // Only the lower limit is applied; the bounds are not consulted.
    position[0] = Math.max(0, boundsX);
    position[1] = Math.max(0, boundsY);
  }

  /**
   * Updates the position based on the new location given by
   * {@code touchX, touchY, timeStamp} and starts the frame driver. Events less than
   * 100ms after the last one are only processed if the location changed.
   * 
   * @param touchX
   *          Offset of the latest tap event in scroll coordinates.
   * @param touchY
   *          Offset of the latest tap event in scroll coordinates.
   * @param timeStamp
   *          The time of the tap event.
   */
  public void trackMove(final float touchX, final float touchY, long timeStamp)
  {
    // Events more than 100 ms after the last one always count. Closer ones count only if they are
    // newer and moved, which also keeps the division below away from zero.
    if (timeStamp > lastTime + 100L) // last point is at least 100ms old
    {
      // Velocity is distance per timestamp unit; for example, moving 30 in 60 ms gives 0.5 per ms.
      velocity[0] = (touchX - lastPoint[0]) / (timeStamp - lastTime);
      velocity[1] = (touchY - lastPoint[1]) / (timeStamp - lastTime);
      prevPoint[0] = lastPoint[0];
      prevPoint[1] = lastPoint[1];
      lastPoint[0] = touchX;
      lastPoint[1] = touchY;
      prevTime = lastTime;
      lastTime = timeStamp;

      // Position follows the drag relative to where it began: offsetBase 50, origin 200 and touch
      // 180 give 30.
      position[0] = offsetBase[0] + touchX - origin[0];
      position[1] = offsetBase[1] + touchY - origin[1];

      if (listener != null)
      {
        listener.onChanged();
      }
    }
    else if (timeStamp > lastTime && (touchX != lastPoint[0] || touchY != lastPoint[1]))
    {
      velocity[0] = (touchX - lastPoint[0]) / (timeStamp - lastTime);
      velocity[1] = (touchY - lastPoint[1]) / (timeStamp - lastTime);
      prevPoint[0] = lastPoint[0];
      prevPoint[1] = lastPoint[1];
      lastPoint[0] = touchX;
      lastPoint[1] = touchY;
      prevTime = lastTime;
      lastTime = timeStamp;

      position[0] = offsetBase[0] + touchX - origin[0];
      position[1] = offsetBase[1] + touchY - origin[1];

      if (listener != null)
      {
        listener.onChanged();
      }
    }
    // This runs even for ignored events.
    frameDriver.subscribeFirst();
  }

  /**
   * @param outputVector
   *          The destination vector to output the position to.
   * @return {@code outputVector}.
   */
  public float[] getPosition(final float[] outputVector)
  {
    outputVector[0] = position[0];
    outputVector[1] = position[1];
    return outputVector;
  }

  /**
   * Updates the position like {@link #trackMove(float, float, long)}, but without
   * throttling and without starting the frame driver. An event not newer than the
   * last one is measured against the point before it.
   * 
   * @param touchX
   *          Offset of the tap event in scroll coordinates.
   * @param touchY
   *          Offset of the tap event in scroll coordinates.
   * @param timeStamp
   *          The time of the tap event.
   */
  public void trackMoveAhead(float touchX, float touchY, long timeStamp)
  {
    if (timeStamp > lastTime)
    {
      velocity[0] = (touchX - lastPoint[0]) / (timeStamp - lastTime);
      velocity[1] = (touchY - lastPoint[1]) / (timeStamp - lastTime);
      prevPoint[0] = lastPoint[0];
      prevPoint[1] = lastPoint[1];
      lastPoint[0] = touchX;
      lastPoint[1] = touchY;
      prevTime = lastTime;
      lastTime = timeStamp;

      position[0] = offsetBase[0] + touchX - origin[0];
      position[1] = offsetBase[1] + touchY - origin[1];

      if (listener != null)
      {
        listener.onChanged();
      }
    }
    else if (timeStamp > prevTime)
    {
      // A late event, older than the last one but newer than the one before, replaces the last
      // point. Its velocity is measured from prevPoint, which stays as is. Events not newer than
      // prevTime are dropped.
      velocity[0] = (touchX - prevPoint[0]) / (timeStamp - prevTime);
      velocity[1] = (touchY - prevPoint[1]) / (timeStamp - prevTime);
      lastPoint[0] = touchX;
      lastPoint[1] = touchY;
      lastTime = timeStamp;

      position[0] = offsetBase[0] + touchX - origin[0];
      position[1] = offsetBase[1] + touchY - origin[1];

      if (listener != null)
      {
        listener.onChanged();
      }
    }
  }

  /**
   * Sets the current position and unsubscribes the driver.
   * 
   * @param x
   *          Scroll position (x-coordinate).
   * @param y
   *          Scroll position (y-coordinate).
   */
  public void jumpTo(final float x, final float y)
  {
    position[0] = x;
    position[1] = y;
    velocity[1] = velocity[0] = 0f;
    // No listener is notified of this jump.
    frameDriver.unsubscribe();
  }

  /**
   * Starts scrolling at the specified position and time.
   * 
   * @param x
   *          Scroll position (x-coordinate).
   * @param y
   *          Scroll position (y-coordinate).
   * @param timeStamp
   *          The current time stamp.
   */
  public void start(final float x, final float y, long timeStamp)
  {
    origin[0] = lastPoint[0] = prevPoint[0] = x;
    origin[1] = lastPoint[1] = prevPoint[1] = y;
    offsetBase[0] = position[0];
    offsetBase[1] = position[1];
    velocity[0] = velocity[1] = 0f;
    // Equal times make trackMove ignore events at the same point until the point moves or 100 ms
    // pass.
    lastTime = prevTime = timeStamp;
    frameDriver.unsubscribe();
  }

  /**
   * Does a dead reckoning scroll step with elapsed {@code time} as parameter to the
   * coordinates and notifies the scroller listener.
   * 
   * @param time
   *          Elapsed time since last scroll step, used for integrating the position.
   * @return {@code true} if the motion continues, {@code false} if it stopped.
   */
  public final boolean step(long time)
  {
    // Pull back into the bounds when overscrolled
    float[] target = acceleration;
    // The pull is computed from the position before this step.
    clampInto(target, position, bounds);

    // Calculate new position
    float nx = position[0] + (velocity[0] + target[0]) * time;
    // The pull is added like a velocity and does not build up in velocity itself.
    float ny = position[1] + (velocity[1] + target[1]) * time;

    // Apply slowdown
    velocity[0] *= decelerationFactor(velocity[0]);
    // Decay is applied after the move, so this step uses the undecayed velocity. The stop test
    // compares squared lengths with 0.001, meaning speed and pull under about 0.032.
    velocity[1] *= decelerationFactor(velocity[1]);

    // Stop scroller based on kinetic energy
    if (squaredLength(velocity) < 0.001f && squaredLength(target) < 0.001f)
    {
      // Freeze position at the limits in each direction individually
      position[0] = Math.min(Math.max(0f, nx), bounds[0]);
      // Clamping snaps out any overscroll the pull has not yet removed.
      position[1] = Math.min(Math.max(0f, ny), bounds[1]);
      velocity[1] = velocity[0] = 0;

      // Notify listener
      if (listener != null)
      {
        // onChanged comes before onStopped, so listeners see the final clamped position first.
        listener.onChanged();
        listener.onStopped();
      }
      return false;
    }
    else
    {
      position[0] = nx;
      position[1] = ny;

      // notify listener
      if (listener != null)
      {
        listener.onChanged();
      }

      return true;
    }
  }

  /**
   * @param inputVector
   *          A {@code [x, y]} vector.
   * @return The squared length of {@code inputVector}.
   */
  public static float squaredLength(float[] inputVector)
  {
    return inputVector[0] * inputVector[0] + inputVector[1] * inputVector[1];
  }

  /**
   * Computes the acceleration pulling {@code vector} back into the range from 0 to
   * {@code bounds} and stores it in {@code dst}.
   * 
   * @param dst
   *          A two-element vector.
   * @param vector
   *          The original vector.
   * @param bounds
   *          Scroll boundaries in the form of {@code [right, bottom]}.
   */
  public static void clampInto(float[] dst, float[] vector, float[] bounds)
  {
    dst[0] = overscrollDelta(vector[0], 0f, bounds[0]);
    dst[1] = overscrollDelta(vector[1], 0f, bounds[1]);
  }

  /**
   * @param value
   *          A velocity component.
   * @return The factor by which the velocity component is slowed down per step.
   */
  public final float decelerationFactor(float value)
  {
    if (value != 0f)
    {
      // At density 1 (scale 160), |value| 1.6 gives 1 - (ln 100 + 1) * 0.005 ≈ 0.972. Faster
      // speeds decay more slowly, and above scale * e (about 435) the factor exceeds 1.
      return 1f - ((float) Math.log(scale / Math.abs(value)) + 1f) * 0.005f;
    }
    // A zero component stays zero.
    return 0f;
  }

  /**
   * Returns a small velocity pointing back into the range {@code [min, max]},
   * proportional to how far {@code value} lies outside of it.
   * 
   * @param value
   *          The starting point.
   * @param min
   *          Lower limit.
   * @param max
   *          Upper limit.
   * @return The overscroll velocity, or {@code 0} inside the range.
   */
  public static float overscrollDelta(float value, float min, float max)
  {
    if (value< min)
    {
      // The pull is 2% of the overshoot per time unit: value -50 gives +1.0, and value 120 with
      // max 100 gives -0.4.
      return 0.02f * (min - value);
    }
    else if (value > max)
    {
      return 0.02f * (max - value);
    }
    else
    {
      return 0f;
    }
  }
}
