/*
 * Handler callback that runs the scheduler's queued tasks by calling flush.
 */
package gesture.recognizer;

public class FlushTask implements Runnable {

  private final HandlerScheduler scheduler;
  public FlushTask(HandlerScheduler s) {
    scheduler = s;
  }

  @Override
  public void run() {
    scheduler.flush();
  }
}
