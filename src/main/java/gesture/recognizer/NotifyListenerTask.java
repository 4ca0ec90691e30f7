/*
 * Posted by enqueueEvent for each event that is not held back. The listener is read when the task
 * runs, so a change made in between takes effect, and a null listener drops the event.
 */
package gesture.recognizer;

/**
 * 将手势状态通知给识别器的监听器.
 */
public class NotifyListenerTask implements Runnable {

  private final GestureRecognizer recognizer;
  private final GestureRecognizer.GestureEvent event;

  public NotifyListenerTask(GestureRecognizer recognizer, GestureRecognizer.GestureEvent event) {
    this.recognizer = recognizer;
    this.event = event;
  }

  @Override
  public void run() {
    if (GestureRecognizer.listenerOf(recognizer) != null) {
      GestureRecognizer.listenerOf(recognizer).onStateChanged(recognizer, event);
    }
  }
}
