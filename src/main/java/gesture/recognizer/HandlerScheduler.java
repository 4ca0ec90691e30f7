/*
 * Queues posted tasks and runs them in order on flush. Flush happens either when
 * GestureManager.dispatchTouch calls it or when the main Handler runs the posted FlushTask. Timed
 * tasks skip the queue and go straight to the Handler.
 */
package gesture.recognizer;

import java.util.LinkedList;

/**
 * 手势处理时间的调度器
 */
final class HandlerScheduler implements MainScheduler.Scheduler {

  private final LinkedList<Runnable> pending = new LinkedList<Runnable>();
  private final Runnable flushTask = new FlushTask(this);

  @Override
  public void postAtTime(Runnable task, long time) {
    // The time is read on the uptimeMillis clock that Handler.postAtTime uses.
    MainScheduler.mainHandler.postAtTime(task, time);
  }

  @Override
  public void post(Runnable task) {
    pending.add(task);
    MainScheduler.mainHandler.post(flushTask);
  }

  @Override
  public void flush() {
    while (!pending.isEmpty()) {
      Runnable task = pending.remove();
      task.run();
    }
    // The queue is now empty, so any FlushTask still waiting on the Handler is dropped.
    MainScheduler.mainHandler.removeCallbacks(flushTask);
  }

  @Override
  public void cancel(Runnable task) {
    // Removes the task from the Handler and then every queued copy, since each remove call drops
    // only one.
    MainScheduler.mainHandler.removeCallbacks(task);
    while (pending.remove(task));
  }
}
