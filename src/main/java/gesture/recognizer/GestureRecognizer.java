package gesture.recognizer;

import java.util.Collection;
import java.util.LinkedList;

/**
 * 手势识别类
 *
 * @see FlingRecognizer 支持的手势识别类.
 */
public abstract class GestureRecognizer {

  /**
   * 手势的状态
   *
   * <p>当前输入事件在当前识别器中一共分为如下几种形式:</p>
   * <p>1. 前三种只在事件需要分阶段提供时发生.</p>
   * <p>2. Possible 仅用于手势最开始时的处理. Failed 和 Ended 只用于手势结束时的消息.</p>
   */
  public enum State {
    Possible, // 输入可能有效
    Began,    // 输入开始
    Changed,  // 当前状态可以更改
    Ended,    // 当前输入已经有效
    Failed    // 当前输入失败
  }

  /**
   * 手势的状态通知
   */
  public interface GestureEvent {

    /**
     * 当前事件的状体
     * @return 手势状态
     */
    State getState();

    /**
     * 手势触发的时间, 单位毫秒
     * @return 时间戳
     */
    long getTime();
  }

  /**
   * 手势变更信息的通知
   */
  public interface GestureListener {

    /**
     * 手势状态的变更函数
     * @param sender 手势识别器
     * @param event 状态数据
     */
    void onStateChanged(GestureRecognizer sender, GestureEvent event);
  }

  /**
   * 取出特定手势识别器的监听器
   * @param recognizer 手势识别器
   * @return 监听器
   */
  static GestureListener listenerOf(GestureRecognizer recognizer) {
    // The notify tasks read this when they run, so a listener swapped after posting still receives
    // the event.
    return recognizer.listener;
  }

  /**
   * Holds events while a dependency is set and has not failed. finish releases them and reset
   * drops them.
   */
  private final LinkedList<GestureEvent> pendingEvents = new LinkedList<GestureEvent>();
  private GestureRecognizer dependency;
  private GestureManager manager;
  private GestureListener listener;
  /**
   * Set by finish so that later events bypass pendingEvents; cleared by reset.
   */
  private boolean finished;

  /**
   * 手势识别器的构造及初始化
   */
  public GestureRecognizer() {
    this(null);
  }

  /**
   * 手势识别器的构造及初始化
   * @param listener 设定的手势状态监听器
   */
  public GestureRecognizer(GestureListener listener) {
    this.listener = listener;
  }

  /**
   * 手势状态的监听设置
   * @param listener 监听器
   */
  public void setListener(GestureListener listener) {
    this.listener = listener;
  }

  /**
   * 当前的手势识别器是否可以被其它手势阻止运行.
   * @param that 其它的手势识别器
   * @return {@link #isBlockedBy(GestureRecognizer)} 的结果
   */
  public boolean canBeBlockedBy(GestureRecognizer that) {
    return isBlockedBy(that);
  }

  /**
   * 当前的手势识别器开始时, 是否让其它手势识别器等待.
   * @param that 其它的手势识别器
   * @return {@link #allowsSimultaneous(GestureRecognizer)} 的结果
   */
  public boolean canRunSimultaneously(GestureRecognizer that) {
    return allowsSimultaneous(that);
  }

  /**
   * 父类对当前手势的分发处理.
   * @param pointer 当前的触摸点
   * @param pointers 当前触摸点集合
   */
  final void dispatchTouch(Pointer pointer, Collection<Pointer> pointers) {
    onTouch(pointer, pointers);
  }

  protected void onTouch(Pointer target, Collection<Pointer> pointers) {
    // do nothing
  }

  protected void onReset() {
    // do nothing
  }

  /**
   * 当前的手势识别器开始时, 是否让另一个手势识别器等待当前手势结束.
   *
   * @param that 其它的手势识别器
   * @return true 时, 若 that 也可以被阻止, that 会被重置并等待当前手势结束或失败
   */
  protected boolean allowsSimultaneous(GestureRecognizer that) {
    return true;
  }

  /**
   * 当前的手势识别器可以被其它手势阻止运行.
   *
   * <p>其中所阻止的进行按照时间先后顺序, 先开始的手势可以阻止后续手势的运行.</p>
   *
   * @param that 其它的手势识别器
   * @return NO 代表不可以其它手势阻止运行
   */
  protected boolean isBlockedBy(GestureRecognizer that) {
    return true;
  }

  /**
   * 设置依赖的手势识别器.
   *
   * <p>依赖的识别器失败之前, 本识别器的状态通知会被暂存; 依赖的识别器失败后发出暂存的通知, 依赖的识别器结束时丢弃这些通知.</p>
   * @param d 依赖的手势识别器
   */
  public void setDependency(GestureRecognizer d) {
    dependency = d;
  }

  /**
   * 取出配置过依赖的手势对象.
   * @return 识别器
   */
  public GestureRecognizer getDependency() {
    return dependency;
  }

  /**
   * 配置当前手势的管理器.
   * @param m 手势管理器
   */
  void setManager(GestureManager m) {
    manager = m;
  }

  /**
   * 发出暂存的状态通知, 之后的通知不再暂存.
   */
  protected void finish() {
    finished = true;
    // A listener delivery is posted for every held event before the manager sees any of them. The
    // manager is then told synchronously, in the order the events were held.
    for (GestureEvent event : pendingEvents) {
      MainScheduler.scheduler.post(new FinalNotifyTask(this, event));
    }

    if (manager != null) {
      for (GestureEvent event : pendingEvents) {
        manager.onStateChanged(this, event);
      }
    }
    pendingEvents.clear();
  }

  /**
   * 手势状态准备刷新
   * @param event 手势状态数据
   */
  protected void enqueueEvent(GestureEvent event) {
    // With no dependency, or once it has failed, the manager is told at once and synchronously.
    // The listener runs later from the main-thread scheduler.
    if (dependency == null || finished) {
      if (manager != null) {
        manager.onStateChanged(this, event);
      }

      MainScheduler.scheduler.post(new NotifyListenerTask(this, event));
    } else {
      pendingEvents.add(event);
    }
  }

  /**
   * 丢弃暂存的通知并重置识别状态.
   */
  protected void reset() {
    // Drops held events and re-arms holding, so events after a reset wait for the dependency
    // again.
    pendingEvents.clear();
    finished = false;
    onReset();
  }
}
