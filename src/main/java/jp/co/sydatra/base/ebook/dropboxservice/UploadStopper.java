/*
 * Shuts the upload service down once its pending queue is empty, checking once a second for up to
 * ten checks, and an exception also uses up a check. When the queue is empty, it puts an item with
 * no remote path on the queue if the worker is alive, waits for the worker thread to end, quits
 * the handler's looper, clears both references and calls stopSelf. If the queue never empties
 * during the ten checks, it returns and leaves everything running.
 */
package jp.co.sydatra.base.ebook.dropboxservice;

import android.os.Handler;

public class UploadStopper implements Runnable {
    public final DropboxUploadService service;

    public UploadStopper(DropboxUploadService service) {
        this.service = service;
    }

    public void run() {
        int attempt = 0;

        while(attempt < 10) {
            try {
                if (DropboxUploadService.getPendingTasks(service).isEmpty()) {
                    // An item without a remote path tells the worker thread to stop
                    if (DropboxUploadService.getWorkerThread(service).isAlive()) {
                        UploadItem stopMarker = new UploadItem();
                        stopMarker.setRemotePath(null);
                        DropboxUploadService.getPendingTasks(service).put(stopMarker);
                    }

                    // Polls every 500 ms with no time limit until the worker thread has ended.
                    while(DropboxUploadService.getWorkerThread(service).isAlive()) {
                        Thread.sleep(500L);
                    }

                    DropboxUploadService.setWorkerThread(service, (Thread)null);
                    DropboxUploadService.getHandler(service).getLooper().quit();
                    DropboxUploadService.setHandler(service, (Handler)null);
                    service.stopSelf();
                    return;
                }

                Thread.sleep(1000L);
                ++attempt;
            } catch (Exception e) {
                ++attempt;
            }
        }

    }
}
