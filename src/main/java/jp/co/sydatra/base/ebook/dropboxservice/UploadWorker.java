/*
 * Worker loop that takes upload items from the service's pending queue and uploads them one at a
 * time while a network is available. The uploading flag marks a saved queue: after eleven
 * one-second checks in a row without network, the queue is saved, the flag is set and the thread
 * ends. A run that starts with the flag set waits for network, restores the queue and clears the
 * flag. Each item taken is also recorded in the bounded in-flight queue. An exception is printed
 * and the loop starts again, keeping the retry count.
 */
package jp.co.sydatra.base.ebook.dropboxservice;

import android.content.Intent;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.util.NetworkUtils;

public class UploadWorker implements Runnable {
    public final DropboxUploadService service;

    public UploadWorker(DropboxUploadService service) {
        this.service = service;
    }

    public void run() {
        // Counts consecutive failed network checks. It returns to zero as soon as a check
        // succeeds.
        int retryCount = 0;

        while(true) {
            try {
                while(true) {
                    if (!DropboxUploadService.isUploading(this.service)) {
                        // Without network for more than ten checks, keep the queue and stop
                        if (!NetworkUtils.isNetworkAvailable()) {
                            Thread.sleep(1000L);
                            ++retryCount;
                            // The check fails when the count reaches 11, which is after about
                            // eleven seconds without network.
                            if (retryCount > 10) {
                                DropboxUploadService.saveQueue(this.service);
                                DropboxUploadService.setUploading(this.service, true);
                                return;
                            }
                            continue;
                        }
                        retryCount = 0;
                    } else {
                        if (!NetworkUtils.isNetworkAvailable()) {
                            Thread.sleep(1000L);
                            continue;
                        }

                        DropboxUploadService.restoreQueue(this.service);
                        DropboxUploadService.setUploading(this.service, false);
                    }

                    // take blocks until an item arrives, so an idle worker waits here without
                    // polling.
                    UploadItem item = (UploadItem)DropboxUploadService.getPendingTasks(this.service).take();
                    // Removing the oldest entry first keeps the following put from blocking when
                    // the in-flight queue is full.
                    if (DropboxUploadService.getInFlightTasks(this.service).remainingCapacity() == 0) {
                        DropboxUploadService.getInFlightTasks(this.service).take();
                    }

                    DropboxUploadService.getInFlightTasks(this.service).put(item);
                    if (item != null && item.getRemotePath() != null) {
                        DropboxUploadService.performUpload(this.service, item);
                        // After each upload, an empty pending queue triggers the local
                        // "stopdropboxuploader" broadcast.
                        if (DropboxUploadService.getPendingTasks(this.service).isEmpty()) {
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).sendBroadcast(new Intent("stopdropboxuploader"));
                        }
                        continue;
                    }

                    // Only an item without a remote path reaches this point. It ends the thread
                    // either when the service is stopping, or when nothing is pending and the
                    // service is suspended. Otherwise the loop takes the next item.
                    if (DropboxUploadService.getPendingTasks(this.service).isEmpty() && DropboxUploadService.isSuspended(this.service)
                            || DropboxUploadService.isStopping(this.service)) {
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
