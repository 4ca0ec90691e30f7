/*
 * Passes start and end to the shared executor as a DownloadServiceManager.IntRange.
 * TaskEventBridge.onFinished posts this runnable with the priority and status of a request.
 */
package jp.co.sydatra.base.ebook.transfer;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class QueueAddRunnable implements Runnable {
    public final TaskEventBridge bridge;
    public final int start;
    public final int end;

    public QueueAddRunnable(TaskEventBridge taskEventBridge, int start, int end) {
        this.bridge = taskEventBridge;
        this.start = start;
        this.end = end;
    }

    public void run() {
        SharedExecutorHolder.getSharedExecutor().post(new DownloadServiceManager.IntRange(start, end));
    }
}
