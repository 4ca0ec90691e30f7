/*
 * Sends each touch, in registration order, to the registered recognizers that are not waiting on
 * another, then flushes the queued listener notifications. Recognizers report state changes back
 * through onStateChanged. A Began makes eligible other recognizers reset and wait on the sender.
 * Ended or Failed removes those waits and resets the sender. Ended also resets recognizers whose
 * dependency is the sender, which discards their held events, while Failed calls finish on them so
 * their held events are delivered.
 */
package gesture.recognizer;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 手势识别管理类.
 * <p>主要作用:</p>
 * <p>1. 确认当前在同一组手势群的运行方式.</p>
 * <p>2. 注册操作事件给出正确的手势处理分发.</p>
 */
public class GestureManager {

  /**
   * 自定义的手势调用运行配置
   */
  public interface PairPolicy {

    /**
     * 定义的前后手势识别器是否可以在一个处理队列运行, 或者是否可以处理后续手势的分发.
     * @param before 前面的处理手势识别器
     * @param after 后续的处理手势识别器
     * @return YES 同时运行.
     */
    boolean mayRunTogether(GestureRecognizer before, GestureRecognizer after);
  }

  /**
   * Optional extra rule. When it is null, only the recognizers' own checks decide who waits.
   */
  private PairPolicy policy;
  /**
   * LinkedHashMap keeps registration order, both for touch dispatch and for the scan on Began.
   */
  private final HashMap<GestureRecognizer, Relations> relations =
      new LinkedHashMap<GestureRecognizer, Relations>();

  /**
   * 手势管理器中多个手势识别器的互斥定义
   * <p>waitingOn 表示本识别器正在等待的手势识别器, 集合非空时本识别器不接收触摸事件.</p>
   */
  private static class Relations {
    public HashSet<GestureRecognizer> waitingOn = new HashSet<GestureRecognizer>();
  }

  /**
   * 移除所有识别器对指定识别器的等待
   */
  private void releaseWaitsOn(GestureRecognizer recognizer) {
    for (Relations r : relations.values()) {
      r.waitingOn.remove(recognizer);
    }
  }

  /**
   * 手势管理的构造, 使用默认互斥规则
   */
  public GestureManager() {
    this(null);
  }

  /**
   * 手势管理的构造, 使用自定义的互斥规则
   * @param p 自定义的互斥规则
   */
  public GestureManager(PairPolicy p) {
    policy = p;
  }

  /**
   * 配置手势的互斥规则
   * @param p 手势互斥规则
   */
  public void setPolicy(PairPolicy p) {
    policy = p;
  }

  /**
   * 当前手势的注册
   * @param recognizer 需要加入处理的手势识别器
   */
  public void register(GestureRecognizer recognizer) {
    // Registering the same recognizer again replaces its entry with an empty waiting set.
    relations.put(recognizer, new Relations());
    recognizer.setManager(this);
  }

  /**
   * 手势触摸的事件分发经过当前手势管理后续需要继续交给手势识别器的处理流程
   *
   * <p>只有经过当前所管理的手势识别器互斥表现排除在等待对应的识别器后才会将手势的触发继续传播给到用户.</p>
   *
   * @param target 目标触摸点
   * @param pointers 当前活动的触摸点
   */
  public void dispatchTouch(Pointer target, Collection<Pointer> pointers) {
    // A recognizer with a non-empty waiting set misses the touch entirely, including Up and
    // Cancel.
    for (Map.Entry<GestureRecognizer, Relations> entry : relations.entrySet()) {
      if (entry.getValue().waitingOn.isEmpty()) {
        entry.getKey().dispatchTouch(target, pointers);
      }
    }

    // 执行本轮排队的状态通知
    MainScheduler.scheduler.flush();
  }

  void onStateChanged(GestureRecognizer sender, GestureRecognizer.GestureEvent event) {
    Relations relation = relations.get(sender);
    // Events from recognizers that were never registered here are ignored.
    if (relation == null) return;

    switch (event.getState()) {
      case Possible:
        break;

      case Began: {
        // Both mayRunTogether calls must return false before the other recognizer is blocked, so
        // either order allowing it keeps it running.
        if (policy != null) {
          // 寻找需要等待当前手势的识别器
          for (Map.Entry<GestureRecognizer, Relations> entry : relations.entrySet()) {
            GestureRecognizer recognizer = entry.getKey();
            // 1. 不是当前手势本身
            if (recognizer != sender
                // 2. 当前手势可以让它等待
                && sender.canRunSimultaneously(recognizer)
                // 3. 它可以被当前手势阻止
                && recognizer.canBeBlockedBy(sender)
                // 4. 自定义规则不允许两者同时运行
                && !policy.mayRunTogether(recognizer, sender)
                && !policy.mayRunTogether(sender, recognizer)) {
              // 记录关系
              entry.getValue().waitingOn.add(sender);
              // 重置对应的手势
              releaseWaitsOn(recognizer);
              recognizer.reset();
            }
          }
        } else {
          // 寻找需要等待当前手势的识别器
          for (Map.Entry<GestureRecognizer, Relations> entry : relations.entrySet()) {
            GestureRecognizer recognizer = entry.getKey();
            if (recognizer != sender && sender.canRunSimultaneously(recognizer)
                && recognizer.canBeBlockedBy(sender)) {
              // 记录关系
              entry.getValue().waitingOn.add(sender);
              // 重置对应的手势
              releaseWaitsOn(recognizer);
              recognizer.reset();
            }
          }
        }
      } break;

      case Changed: {
        // do nothing
      } break;

      case Ended: {
        for (Map.Entry<GestureRecognizer, Relations> entry : relations.entrySet()) {
          // 移除阻止关联
          entry.getValue().waitingOn.remove(sender);
          GestureRecognizer recognizer = entry.getKey();
          if (recognizer.getDependency() == sender) {
            // 依赖当前手势的识别器重置
            recognizer.reset();
          }
        }
        // The sender is reset last, after every wait on it has been removed and its dependents
        // have been handled.
        sender.reset();
      } break;

      case Failed: {
        for (Map.Entry<GestureRecognizer, Relations> entry : relations.entrySet()) {
          // 移除阻止关联
          entry.getValue().waitingOn.remove(sender);
          GestureRecognizer recognizer = entry.getKey();
          if (recognizer.getDependency() == sender) {
            // 依赖当前手势的识别器发出暂存的通知
            recognizer.finish();
          }
        }
        // Events released by finish on a dependent re-enter onStateChanged before the sender is
        // reset here.
        sender.reset();
      } break;
    }
  }
}
