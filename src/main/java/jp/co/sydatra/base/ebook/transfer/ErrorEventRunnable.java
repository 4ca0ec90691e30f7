/*
 * Runs on the manager's handler to deliver one event. It first records the values in the manager's
 * progress map through notifyListeners, then calls onProgress on every manager listener, adding
 * the progress value. A type 1 task has its map entry put and then removed here, so no entry is
 * left once the event is delivered. Listeners are read straight from the shared HashSet while
 * looping, so a listener must not register or unregister inside the callback.
 */
package jp.co.sydatra.base.ebook.transfer;

import java.util.HashSet;
import java.util.Iterator;

public class ErrorEventRunnable implements Runnable {
    public final int type;
    public final int id;
    public final long bytesTotal;
    public final long bytesDone;
    public final TaskEventBridge bridge;
    public final String message;
    public final int progress;

    public ErrorEventRunnable(TaskEventBridge taskEventBridge, int type, int id, long bytesTotal, long bytesDone, String message, int progress) {
        this.bridge = taskEventBridge;
        this.type = type;
        this.id = id;
        this.bytesTotal = bytesTotal;
        this.bytesDone = bytesDone;
        this.message = message;
        this.progress = progress;
    }

    public void run() {
        TaskEventBridge.notifyListeners(bridge, type, id, bytesTotal, bytesDone, message);
        Iterator<DownloadServiceManager.DownloadListener> iterator =
                ((HashSet<DownloadServiceManager.DownloadListener>) DownloadServiceManager.getListeners(bridge.manager)).iterator();

        while (iterator.hasNext()) {
            DownloadServiceManager.DownloadListener listener = iterator.next();
            listener.onProgress(type, id, bytesTotal, bytesDone, progress, message);
        }

        // Only type 1 tasks have entries in the map, so other types need no removal.
        if (type == 1) {
            DownloadServiceManager.getProgressMap(bridge.manager).remove(Integer.valueOf(id));
        }

    }
}
