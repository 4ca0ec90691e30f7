/*
 * Stops the HttpDownloader once both its main and sub task queues are empty, checking every 60
 * seconds for up to ten checks, and an exception also uses up a check. When both queues are empty,
 * it queues a request with a null URL for each live worker thread. It then waits for the main
 * thread and then the sub thread to end, clearing each reference once its thread has ended, and
 * calls stopSelf. If the queues stay busy through all ten checks, about ten minutes, it returns
 * and leaves the downloader running.
 */
package jp.co.sydatra.base.ebook.transfer;

import jp.co.sydatra.base.ebook.download.HttpDownloader;

public class DownloadStopper implements Runnable {
   public final HttpDownloader downloader;

   public DownloadStopper(HttpDownloader downloader) {
      this.downloader = downloader;
   }

   public void run() {
      int attempt = 0;

      while(attempt < 10) {
         try {
            if (HttpDownloader.getMainTaskQueue(downloader).isEmpty() && HttpDownloader.getSubTaskQueue(downloader).isEmpty()) {
               // A request without a URL tells a worker thread to stop
               if (HttpDownloader.getMainThread(downloader).isAlive()) {
                  DownloadRequest mainStopMarker = new DownloadRequest();
                  mainStopMarker.setUrl(null);
                  HttpDownloader.getMainTaskQueue(downloader).put(mainStopMarker);
               }

               if (HttpDownloader.getSubThread(downloader).isAlive()) {
                  DownloadRequest subStopMarker = new DownloadRequest();
                  subStopMarker.setUrl(null);
                  HttpDownloader.getSubTaskQueue(downloader).put(subStopMarker);
               }

               // Polls every 500 ms with no time limit. The sub thread is waited on only after the
               // main thread has ended.
               while(HttpDownloader.getMainThread(downloader).isAlive()) {
                  Thread.sleep(500L);
               }

               HttpDownloader.setMainThread(downloader, (Thread)null);

               while(HttpDownloader.getSubThread(downloader).isAlive()) {
                  Thread.sleep(500L);
               }

               HttpDownloader.setSubThread(downloader, (Thread)null);
               downloader.stopSelf();
               return;
            }

            Thread.sleep(60000L);
            ++attempt;
         } catch (Exception e) {
            ++attempt;
         }
      }

   }
}
