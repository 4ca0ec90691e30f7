/*
 * Delivers one held-back event to a recognizer's listener after GestureRecognizer.finish releases
 * it. The listener is looked up when the task runs, so the event goes to whatever listener is set
 * then, or to none.
 */
package gesture.recognizer;

public class FinalNotifyTask implements Runnable {

  private final GestureRecognizer recognizer;
  private final GestureRecognizer.GestureEvent event;

  public FinalNotifyTask(GestureRecognizer recognizer, GestureRecognizer.GestureEvent event) {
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
