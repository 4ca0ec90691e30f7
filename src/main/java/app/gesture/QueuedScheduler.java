/*
 * Queues posted runnables and runs them in order on flush(), also posting flushTask to the main
 * Handler. Timed runnables skip the queue and go straight to the Handler, and cancel removes a
 * runnable from both.
 */
package app.gesture;

import java.util.LinkedList;

public final class QueuedScheduler implements MainThread.Scheduler {
    public final LinkedList<Runnable> queue = new LinkedList<Runnable>();
    public final Runnable flushTask = new FlushRunnable(this);

    @Override
    public void post(Runnable r) {
        queue.add(r);
        MainThread.handler.post(flushTask);
    }

    @Override
    public void scheduleAt(Runnable r, long uptimeMillis) {
        MainThread.handler.postAtTime(r, uptimeMillis);
    }

    @Override
    public void flush() {
        Runnable item;
        while (!queue.isEmpty()) {
            item = queue.remove();
            item.run();
        }

        // The queue is empty now, so any pending flushTask post is dropped.
        MainThread.handler.removeCallbacks(flushTask);
    }

    @Override
    public void cancel(Runnable r) {
        MainThread.handler.removeCallbacks(r);
        while (queue.remove(r)) {
            // Remove all instances of this Runnable.
        }
    }
}
