/*
 * Wraps one HttpDownloader.processUrl call for the given URL as a Runnable, so it can be handed to
 * a thread, handler or executor.
 */
package jp.co.sydatra.base.ebook.transfer;

import jp.co.sydatra.base.ebook.download.HttpDownloader;

public class DownloadUrlRunnable implements Runnable {
   public final HttpDownloader downloader;
   public final String url;

   public DownloadUrlRunnable(HttpDownloader downloader, String url) {
      this.downloader = downloader;
      this.url = url;
   }

   public void run() {
      HttpDownloader.processUrl(downloader, url);
   }
}
