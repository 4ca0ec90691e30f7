/*
 * Delivers one event on the manager's handler. It first refreshes the content manager, so
 * listeners see current content, and then records the values in the progress map through
 * notifyListeners. Next it calls onFailure on every manager listener, and finally it removes the
 * map entry for a type 1 task. TaskEventBridge.onFailed posts this runnable with the fields of the
 * request.
 */
package jp.co.sydatra.base.ebook.transfer;

import java.util.HashSet;
import java.util.Iterator;

import jp.co.sydatra.base.ebook.EbookApplication;

public class FinishEventRunnable implements Runnable {
    public final int type;
    public final int id;
    public final long bytesTotal;
    public final long bytesDone;
    public final TaskEventBridge bridge;
    public final String message;

    public FinishEventRunnable(TaskEventBridge taskEventBridge, int type, int id, long bytesTotal, long bytesDone, String message) {
        this.bridge = taskEventBridge;
        this.type = type;
        this.id = id;
        this.bytesTotal = bytesTotal;
        this.bytesDone = bytesDone;
        this.message = message;
    }

    public void run() {
        EbookApplication.getContentManager().refresh();

        TaskEventBridge.notifyListeners(bridge, type, id, bytesTotal, bytesDone, message);
        Iterator<DownloadServiceManager.DownloadListener> iterator =
                ((HashSet<DownloadServiceManager.DownloadListener>) DownloadServiceManager.getListeners(bridge.manager)).iterator();

        while (iterator.hasNext()) {
            DownloadServiceManager.DownloadListener listener = iterator.next();
            listener.onFailure(type, id, bytesTotal, bytesDone, message);
        }

        if (type == 1) {
            DownloadServiceManager.getProgressMap(bridge.manager).remove(Integer.valueOf(id));
        }

    }
}
