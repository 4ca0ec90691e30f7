/*
 * Runs submitted tasks one at a time, in submission order, on a single lazily started worker
 * thread. execute queues a task and wakes the worker, starting a PoolWorkerThread when the worker
 * field is null. The worker pulls tasks through nextTask, and both sides synchronize on this
 * executor.
 */
package jp.co.sydatra.base.ebook.util;

import java.util.LinkedList;

public class SerialTaskExecutor implements SimpleAsyncTask.TaskExecutor {
    public final String threadName;
    public final int idleTimeoutMs;
    public final int threadPriority;
    public final LinkedList<Runnable> taskQueue = new LinkedList<Runnable>();

    public Thread worker;

    public SerialTaskExecutor(String threadName, int idleTimeoutMs, int priority) {
        this.threadName = threadName;
        this.idleTimeoutMs = idleTimeoutMs;
        this.threadPriority = priority;
    }

    public static void runQueue(SerialTaskExecutor ref) {
        ref.drainQueue();
    }


    public final void drainQueue() {
        Runnable next;

        while ((next = nextTask()) != null) {
            // Tasks run outside the lock, so execute and removeTask can proceed while one is
            // running.
            next.run();
            Thread.yield();
        }
    }

    @Override
    public void execute(Runnable runnable) {
        synchronized (this) {
            if (this.worker == null) {
                this.worker = new PoolWorkerThread(this, threadName, threadPriority);
                this.worker.start();
            }

            taskQueue.offer(runnable);
            this.notifyAll();
        }
    }

    @Override
    public boolean removeTask(Runnable runnable) {
        synchronized (this) {
            return taskQueue.remove(runnable);
        }
    }

    public final Runnable nextTask() {
        synchronized (this) {
            try {
                if (!taskQueue.isEmpty()) {
                    return taskQueue.poll();
                }

                // An idle worker waits up to idleTimeoutMs for a notifyAll from execute; 0 means
                // it waits until notified.
                this.wait(this.idleTimeoutMs);

                if (!taskQueue.isEmpty()) {
                    return taskQueue.poll();
                }
            } catch (InterruptedException e1) {
                // 割り込まれた場合はワーカーを終了する
            }

            // Clearing the field inside the lock means a task queued after this point makes
            // execute start a new thread, so that task is not left without a worker.
            this.worker = null;
            return null;
        }
    }
}
