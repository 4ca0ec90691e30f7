/*
 * Worker thread for SerialTaskExecutor. It applies its Android thread priority from inside the new
 * thread, then runs the owner's queued tasks until runQueue returns after the queue stays idle.
 */
package jp.co.sydatra.base.ebook.util;

public class PoolWorkerThread extends Thread {
    public final int priority;
    public final SerialTaskExecutor owner;

    public PoolWorkerThread(SerialTaskExecutor owner, String threadName, int priority) {
        super(threadName);
        this.owner = owner;
        this.priority = priority;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(priority);
        SerialTaskExecutor.runQueue(owner);
    }
}
