/*
 * Runnable that posts the recognizer's pending task to the main scheduler, then marks the
 * recognizer Failed and records the failure at the stored time.
 */
package gesture.recognizer;

public class FailTask implements Runnable {
    public final PanGestureRecognizer owner;
    public final long time;

    public FailTask(PanGestureRecognizer owner, long time) {
        this.owner = owner;
        this.time = time;
    }

    @Override
    public void run() {
        MainScheduler.scheduler.post(PanGestureRecognizer.getPendingTask(owner));
        PanGestureRecognizer.setState(owner, GestureRecognizer.State.Failed);
        PanGestureRecognizer.failAt(owner, time);
    }
}
