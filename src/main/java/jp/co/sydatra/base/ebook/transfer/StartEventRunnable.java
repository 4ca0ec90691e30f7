/*
 * Delivers one event on the manager's handler. It records the values in the progress map through
 * notifyListeners, then calls onStart on every manager listener, and keeps any type 1 entry.
 * TaskEventBridge.onProgress posts this runnable.
 */
package jp.co.sydatra.base.ebook.transfer;

import java.util.HashSet;
import java.util.Iterator;

public class StartEventRunnable implements Runnable {
    public final int type;
    public final int id;
    public final long bytesTotal;
    public final long bytesDone;
    public final TaskEventBridge bridge;
    public final String message;

    public StartEventRunnable(TaskEventBridge taskEventBridge, int type, int id, long bytesTotal, long bytesDone, String message) {
        this.bridge = taskEventBridge;
        this.type = type;
        this.id = id;
        this.bytesTotal = bytesTotal;
        this.bytesDone = bytesDone;
        this.message = message;
    }

    public void run() {
        TaskEventBridge.notifyListeners(bridge, type, id, bytesTotal, bytesDone, message);
        Iterator<DownloadServiceManager.DownloadListener> iterator =
                ((HashSet<DownloadServiceManager.DownloadListener>) DownloadServiceManager.getListeners(bridge.manager)).iterator();

        while (iterator.hasNext()) {
            DownloadServiceManager.DownloadListener listener = iterator.next();
            listener.onStart(type, id, bytesTotal, bytesDone, message);
        }

    }
}
