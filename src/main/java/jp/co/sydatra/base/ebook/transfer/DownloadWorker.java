/*
 * Worker loop for the downloader's sub queue. It takes requests while a network is available or
 * the main thread is marked paused, and records each one in the bounded sub standby queue. A
 * request with a URL clears the sub stop flag and has its status and save path recorded both
 * before and after cancelTaskInternal runs. When sync is active, the task is also persisted. A
 * request without a URL ends the thread if the main loop is active, or if the queue is empty and a
 * main stop was requested. Exceptions are printed and the loop goes on.
 */
package jp.co.sydatra.base.ebook.transfer;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.download.HttpDownloader;
import jp.co.sydatra.base.ebook.util.NetworkUtils;

public class DownloadWorker implements Runnable {
   public final HttpDownloader downloader;

   public DownloadWorker(HttpDownloader downloader) {
      this.downloader = downloader;
   }

   public void run() {
      // Counts consecutive 10-second waits without network. It is reset to zero once the network
      // returns or the queue has been dropped.
      int waitCount = 0;

      while(true) {
         while(true) {
            try {
               if (HttpDownloader.isMainThreadPaused(this.downloader) || NetworkUtils.isNetworkAvailable()) {
                  waitCount = 0;
                  // take blocks until a request arrives, so an idle worker waits here without
                  // polling.
                  DownloadRequest request = HttpDownloader.getSubTaskQueue(this.downloader).take();
                  // Removing the oldest standby entry first keeps the following put from blocking
                  // when the standby queue is full.
                  if (HttpDownloader.getSubStandbyQueue(this.downloader).remainingCapacity() == 0) {
                     HttpDownloader.getSubStandbyQueue(this.downloader).take();
                  }

                  HttpDownloader.getSubStandbyQueue(this.downloader).put(request);
                  if (request != null && request.getUrl() != null) {
                     HttpDownloader.setSubStopRequested(this.downloader, false);
                     HttpDownloader.updateTaskStatus(this.downloader, request.getStatus(), request.getSavePath());
                     HttpDownloader.cancelTaskInternal(this.downloader, request);
                     HttpDownloader.updateTaskStatus(this.downloader, request.getStatus(), request.getSavePath());
                     if (EbookApplication.getInstance().isSyncActive()) {
                        HttpDownloader.persistTaskFor(this.downloader, request);
                     }
                     continue;
                  }

                  if (HttpDownloader.getSubTaskQueue(this.downloader).isEmpty() && HttpDownloader.isMainStopRequested(this.downloader)
                        || HttpDownloader.isMainLoopActive(this.downloader)) {
                     return;
                  }

                  continue;
               }

               // No network: wait, and after 18 tries drop the queued tasks and pause
               Thread.sleep(10000L);
               ++waitCount;
               // The count goes past 18 on the 19th ten-second wait, so the queue is dropped after
               // about 190 seconds without network.
               if (waitCount > 18) {
                  HttpDownloader.getSubTaskQueue(this.downloader).clear();
                  // With this flag set, the check at the top passes whatever the network state, so
                  // the loop goes back to blocking on take.
                  HttpDownloader.setMainThreadPaused(this.downloader, true);
                  waitCount = 0;
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
   }
}
