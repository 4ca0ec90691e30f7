/*
 * Passes the two numbers to the shared executor as a DownloadServiceManager.IntPair.
 * TaskEventBridge.onCancelled posts this runnable with the priority and status of a request.
 */
package jp.co.sydatra.base.ebook.transfer;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class QueueRemoveRunnable implements Runnable {
    public final int first;
    public final int second;
    public final TaskEventBridge bridge;

    public QueueRemoveRunnable(TaskEventBridge taskEventBridge, int first, int second) {
        this.bridge = taskEventBridge;
        this.first = first;
        this.second = second;
    }

    public void run() {
        SharedExecutorHolder.getSharedExecutor().post(new DownloadServiceManager.IntPair(first, second));
    }
}
