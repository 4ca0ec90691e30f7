/*
 * Recognizes a single-finger fling: a touch lifted within 500 ms of its Down that moved farther
 * than slop at an average speed inside the velocity range. onTouch changes the state from Possible
 * to Failed when a Move comes more than 500 ms after Down, or to Ended on a qualifying Up. Ended
 * fills the shared startPoint, delta and velocity fields in dispatchState and enqueues one event.
 * Ended is the only state dispatched, and Up returns any other state to Possible for the next
 * touch.
 */
package gesture.recognizer;

import android.content.Context;
import android.graphics.PointF;
import android.view.ViewConfiguration;

import gesture.recognizer.Pointer.PointerAction;
import gesture.recognizer.Pointer.PointerSample;

import java.util.Collection;

/**
 * 快速滑动手势识别
 */
public class FlingRecognizer extends GestureRecognizer {

  public interface FlingEvent extends GestureEvent {

    /**
     * 手指按下屏幕时的坐标
     * @return 点击手势的坐标位置
     */
    PointF getLocation();

    /**
     * 从手势开始刻当前时间的偏移量
     * @return 手势过程的偏移量
     */
    PointF getDelta();

    /**
     * 当前的手势速度
     * @return 当前手势速度
     */
    PointF getVelocity();
  }

  /**
   * 滑动距离的方向定义
   */
  public enum Direction {
    Dual,
    HorizontalOnly,
    VerticalOnly
  }

  /**
   * Returned to Possible by onReset, and by an Up that finds a state other than Possible.
   */
  private State state = State.Possible;
  private Direction direction = Direction.Dual;
  /**
   * Minimum travel in pixels along the tested axis. The test is strict, so a move of exactly slop
   * does not count.
   */
  private float slop = 20f;
  /**
   * Speed bounds in pixels per second, inclusive at both ends. The constructor replaces these
   * defaults.
   */
  private int maxVelocity = Integer.MAX_VALUE;
  private int minVelocity = 0;
  private final PointF startPoint = new PointF();
  private final PointF delta = new PointF();
  private final PointF velocity = new PointF();

  /**
   * Takes the fling speed bounds from the platform's ViewConfiguration, scaled for screen density.
   */
  public FlingRecognizer(Context context) {
    ViewConfiguration configuration = ViewConfiguration.get(context);
    minVelocity = configuration.getScaledMinimumFlingVelocity();
    maxVelocity = configuration.getScaledMaximumFlingVelocity();
  }

  /**
   * These return the live fields, not copies, so a reader sees the values from the most recent
   * dispatch.
   */
  static PointF locationOf(FlingRecognizer recognizer) {
    return recognizer.startPoint;
  }

  static PointF deltaOf(FlingRecognizer recognizer) {
    return recognizer.delta;
  }

  static PointF velocityOf(FlingRecognizer recognizer) {
    return recognizer.velocity;
  }

  @Override
  protected boolean allowsSimultaneous(GestureRecognizer that) {
    // A PinchRecognizer is never made to wait on this recognizer when this one reports Began to
    // the manager.
    return !(that instanceof PinchRecognizer);
  }

  /**
   * 设置滑动识别的方向
   * @param dir 滑动方向
   */
  public void setDirection(Direction dir) {
    this.direction = dir;
  }

  @Override
  protected void onTouch(Pointer pointer, Collection<Pointer> pointers) {
    PointerAction action = pointer.getAction();
    switch (action) {
      case Down: {
        // do nothing
      } break;

      case Move: {
        PointerSample curr = pointer.getCurrent();
        PointerSample down = pointer.getFirst();
        long t1 = curr.getTime();
        long t0 = down.getTime();
        switch (state) {
          case Possible: {
            // Holding longer than 500 ms rules out a fling. The failure is not dispatched; it is
            // only remembered until Up.
            if (t1 - t0 > 500) {
              state = State.Failed;
            }
          } break;
        }
      } break;

      case Up: {
        // Only the last finger to lift is judged. An Up while other pointers remain down is
        // ignored.
        if (!(pointers.size() == 1 && pointers.contains(pointer))) {
          break;
        }

        PointerSample curr = pointer.getCurrent();
        PointerSample down = pointer.getFirst();
        long t1 = curr.getTime();
        long t0 = down.getTime();

        if (state == State.Possible) {
          // Example: a 300 px swipe over 200 ms averages 1500 px/s. With the default slop of 20,
          // it ends the gesture if 1500 lies within the velocity range.
          if (t1 - t0 < 500 && isFling(curr, down)) {
            state = State.Ended;
            dispatchState(pointer, state);
          }
        } else {
          // A Failed or Ended state left from this touch is cleared without sending an event.
          state = State.Possible;
        }
      } break;

      case Cancel: {
        // do nothing
      } break;
    }
  }

  @Override
  protected void onReset() {
    state = State.Possible;
  }

  /**
   * 设置判定为快速滑动所需的最小移动距离
   * @param slop 最小移动距离
   */
  public void setSlop(int slop) {
    this.slop = slop;
  }

  /**
   * 设置快速滑动所允许的最小速度和最大速度
   * @param min 最小速度
   * @param max 最大速度
   */
  public void setVelocityRange(int min, int max) {
    this.minVelocity = min;
    this.maxVelocity = max;
  }

  private void dispatchState(Pointer pointer, State state) {
    PointerSample sample = pointer.getCurrent();
    PointerSample down = pointer.getFirst();
    PointerSample pre = pointer.getPrevious();
    long t1 = sample.getTime();
    computeDelta(sample, down);
    startPoint.set(down.getX(), down.getY());
    // Velocity uses only the last two samples, so it reflects the speed at release rather than the
    // average. For example, 12 px in 8 ms gives 1500 px/s.
    long dt = t1 - pre.getTime();
    if (dt > 0) {
      float vx = (sample.getX() - pre.getX()) * 1000 / dt;
      float vy = (sample.getY() - pre.getY()) * 1000 / dt;
      velocity.set(vx, vy);
    } else {
      velocity.set(0f, 0f);
    }
    enqueueEvent(new ScaleEventSnapshot(this, state, t1));
  }

  /**
   * Projects the movement onto a single axis. In Dual mode the larger component wins and a tie
   * goes to x, so (30, -40) becomes (0, -40).
   */
  private PointF computeDelta(PointerSample curr, PointerSample down) {
    float dx = curr.getX() - down.getX();
    float dy = curr.getY() - down.getY();

    switch (direction) {
      case HorizontalOnly: {
        delta.set(dx, 0);
      } break;

      case VerticalOnly: {
        delta.set(0, dy);
      } break;

      case Dual: {
        if (Math.abs(dx) >= Math.abs(dy)) {
          delta.set(dx, 0);
        } else {
          delta.set(0, dy);
        }
      } break;
    }

    return delta;
  }

  /**
   * Speeds here are averaged over the whole touch from Down to Up and converted to pixels per
   * second.
   */
  private boolean isFling(PointerSample curr, PointerSample down) {
    float dx = curr.getX() - down.getX();
    float dy = curr.getY() - down.getY();
    float dt = curr.getTime() - down.getTime();
    float vx = Math.abs(dx * 1000 / dt); // 转换为每秒的速度
    float vy = Math.abs(dy * 1000 / dt);

    switch (direction) {
      case HorizontalOnly: {
        return (minVelocity <= vx && vx <= maxVelocity) && Math.abs(dx) > slop;
      }

      case VerticalOnly: {
        return (minVelocity <= vy && vy <= maxVelocity) && Math.abs(dy) > slop;
      }

      // Dual accepts the fling if either axis passes on its own.
      case Dual: {
        boolean flag;
        flag  = (minVelocity <= vx && vx <= maxVelocity) && Math.abs(dx) > slop;
        if (flag) {
          return true;
        }
        flag = (minVelocity <= vy && vy <= maxVelocity) && Math.abs(dy) > slop;
        if (flag) {
          return true;
        }
      } break;
    }
    return false;
  }
}
