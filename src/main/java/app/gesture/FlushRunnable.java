/*
 * Runnable that, when run, calls flush on the QueuedScheduler given at construction.
 */
package app.gesture;

public class FlushRunnable implements Runnable {
    public final QueuedScheduler queue;

    public FlushRunnable(QueuedScheduler queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        queue.flush();
    }
}
