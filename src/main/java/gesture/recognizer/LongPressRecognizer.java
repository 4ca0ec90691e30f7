/*
 * Recognizes a single-finger long press. Down schedules a LongPressTask for the sample time plus
 * timeout. If the pointer is still held and the state is still Possible when the task runs,
 * fireLongPress moves the state to Began. After that, Moves add to translation and send Changed,
 * Up sends Ended, and Cancel sends Failed. Moving beyond slop before the timer fires, or any touch
 * with more than one pointer down, sends Failed. Lifting before the timer fires cancels it without
 * an event.
 */
package gesture.recognizer;

import android.graphics.PointF;

import gesture.recognizer.Pointer.PointerAction;
import gesture.recognizer.Pointer.PointerSample;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 长按手势识别
 */
public class LongPressRecognizer extends GestureRecognizer {

  public interface LongPressEvent extends GestureEvent {

    /**
     * 手指按下屏幕时的坐标
     * @return 按下的位置
     */
    PointF getLocation();

    /**
     * 手势经过时间目前产生的偏移量
     * @return 偏移量数据
     */
    PointF getTranslation();
  }

  /**
   * Per-pointer record. timer is non-null while the long press is still waiting to fire, and null
   * once it has fired or been cancelled.
   */
  private static class PendingPress {
    public final PointF downPoint = new PointF();
    public Runnable timer;
  }

  private State state = State.Possible;
  /**
   * Allowed drift in pixels before the timer fires. The timeout is in milliseconds.
   */
  private float slop = 25f;
  private long timeout = 500;
  /**
   * Keyed by pointer id.
   */
  private final HashMap<Integer, PendingPress> pendingPresses = new HashMap<Integer, PendingPress>();
  /**
   * Sum of the per-sample moves since Began. onReset sets it back to zero.
   */
  private final PointF translation = new PointF();

  public LongPressRecognizer() {
  }

  @Override
  protected void onTouch(Pointer pointer, Collection<Pointer> pointers) {
    PointerAction action = pointer.getAction();

    // Every touch seen while more than one pointer is down sends another Failed event, before the
    // action is examined.
    if (pointers.size() > 1) {
      state = State.Failed;
      dispatchFailed(pointer);
      return;
    }

    switch (action) {
      case Down: {
        int pointerId = pointer.getId();
        PendingPress pendingPress = pendingPresses.get(pointerId);

        // A repeated Down for the same id replaces its waiting timer instead of adding a second
        // one.
        if (pendingPress != null) {
          MainScheduler.scheduler.cancel(pendingPress.timer);
          pendingPress.timer = null;
        } else {
          pendingPress = new PendingPress();
        }

        // 获取按下的位置
        PointerSample curr = pointer.getCurrent();
        pendingPress.downPoint.set(curr.getX(), curr.getY());
        // Example: a Down sampled at 1000 ms with the default timeout of 500 schedules the task
        // for 1500. Sample times must be on the clock that Handler.postAtTime uses.
        long timeout = curr.getTime() + this.timeout;
        pendingPress.timer = new LongPressTask(this, pointerId, timeout);
        MainScheduler.scheduler.postAtTime(pendingPress.timer, timeout);
        pendingPresses.put(pointerId, pendingPress);
      } break;

      case Move: {
        int pointerId = pointer.getId();
        PendingPress pendingPress = pendingPresses.get(pointerId);

        if (pendingPress != null) {
          if (pendingPress.timer != null) {
            // Leaving the slop circle before the timer fires fails the press. The Failed state
            // also stops the still-scheduled timer from producing Began, since fireLongPress only
            // begins from Possible.
            if (!isWithinSlop(pointer, slop)) {
              state = State.Failed;
              dispatchFailed(pointer);
            }
          } else {
            if (state == State.Began || state == State.Changed) {
              state = State.Changed;
              PointerSample curr = pointer.getCurrent();
              PointerSample down = pointer.getPrevious();
              // Only the step from the previous sample is added, so translation sums movement
              // after Began and leaves out any drift within slop before it.
              translation.x += curr.getX() - down.getX();
              translation.y += curr.getY() - down.getY();
              dispatchState(pointer, State.Changed);
            }
          }
        }
      } break;

      case Up: {
        int pointerId = pointer.getId();
        PendingPress pendingPress = pendingPresses.remove(pointerId);

        if (pendingPress != null) {
          // Lifting before the timer fires is a short tap: the timer is dropped and no event is
          // sent.
          if (pendingPress.timer != null) {
            MainScheduler.scheduler.cancel(pendingPress.timer);
            pendingPress.timer = null;
          } else {
            if (state == State.Began || state == State.Changed) {
              // 当前的状态需要接收结束事件
              state = State.Ended;
              PointerSample curr = pointer.getCurrent();
              PointerSample down = pointer.getPrevious();
              translation.x += curr.getX() - down.getX();
              translation.y += curr.getY() - down.getY();
              dispatchState(pointer, State.Ended);
            }
          }
        }
      } break;

      case Cancel: {
        int pointerId = pointer.getId();
        PendingPress pendingPress = pendingPresses.remove(pointerId);

        if (pendingPress != null) {
          if (pendingPress.timer != null) {
            MainScheduler.scheduler.cancel(pendingPress.timer);
            pendingPress.timer = null;
          } else {
            // A cancelled press that had already begun is reported as Failed, not Ended.
            if (state == State.Began || state == State.Changed) {
              state = State.Failed;
              dispatchFailed(pointer);
            }
          }
        }
      } break;
    }
  }

  @Override
  protected void onReset() {
    state = State.Possible;
    // Cancels every waiting timer so that none can fire after the reset.
    for (Map.Entry<Integer, PendingPress> entry : pendingPresses.entrySet()) {
      MainScheduler.scheduler.cancel(entry.getValue().timer);
    }
    pendingPresses.clear();

    translation.set(0, 0);
  }

  @Override
  protected boolean allowsSimultaneous(GestureRecognizer that) {
    return !(that instanceof PinchRecognizer);
  }

  /**
   * 设置能接受长按的范围像素值
   * @param slop 像素值
   */
  public void setSlop(float slop) {
    this.slop = slop;
  }

  /**
   * 设置手指按下屏幕后,停留触发长按操作的总时间
   * @param timeout 毫秒
   */
  public void setTimeout(long timeout) {
    this.timeout = timeout;
  }

  private void dispatchState(Pointer pointer, State state) {
    PointerSample curr = pointer.getCurrent();
    PointerSample down = pointer.getFirst();
    long time = curr.getTime();
    PointF location = new PointF(down.getX(), down.getY());
    // Copies translation, so the event keeps its value at this moment while the field keeps
    // changing.
    PointF translation = new PointF(this.translation.x, this.translation.y);
    enqueueEvent(new PressEvent(this, state, time, location, translation));
  }

  private void dispatchFailed(Pointer pointer) {
    PointerSample curr = pointer.getCurrent();
    PointerSample down = pointer.getFirst();
    long time = curr.getTime();
    PointF location = new PointF(down.getX(), down.getY());
    enqueueEvent(new FailedPressEvent(this, time, location));
  }

  /**
   * Runs from LongPressTask. It does nothing if the pointer was lifted or cancelled in the
   * meantime, since either one removes its record.
   */
  private void fireLongPress(int pointerId, long time) {
    PendingPress pendingPress = pendingPresses.get(pointerId);
    if (pendingPress != null) {
      if (pendingPress.timer != null) {
        MainScheduler.scheduler.cancel(pendingPress.timer);
        pendingPress.timer = null;
      }

      PointF location = new PointF(pendingPress.downPoint.x, pendingPress.downPoint.y);
      PointF translation = new PointF(this.translation.x, this.translation.y);

      // Only a press that is still Possible begins. A Failed state, from slop or from more than
      // one pointer, or an earlier Began blocks it.
      if (state == State.Possible) {
        state = State.Began;
        enqueueEvent(new BeganPressEvent(this, time, location, translation));
      }
    }
  }

  /**
   * Static entry point used by LongPressTask to reach the private fireLongPress.
   */
  static void firePress(LongPressRecognizer recognizer, int pointerId, long time) {
    recognizer.fireLongPress(pointerId, time);
  }

  /**
   * Compares squared distances to avoid a square root. With slop 25, a move of (15, 20) gives 625,
   * which equals 625, so it is still within.
   */
  private static boolean isWithinSlop(Pointer pointer, float slop) {
    PointerSample curr = pointer.getCurrent();
    PointerSample down = pointer.getFirst();
    float dx = curr.getX() - down.getX();
    float dy = curr.getY() - down.getY();
    return dx * dx + dy * dy <= slop * slop;
  }
}
