/*
 * Runnable that runs HttpDownloader.processUrl for one stored URL, so the call can be queued and
 * run later somewhere else.
 */
package jp.co.sydatra.base.ebook.transfer;

import jp.co.sydatra.base.ebook.download.HttpDownloader;

public class ResumeUrlRunnable implements Runnable {
   public final HttpDownloader downloader;
   public final String url;

   public ResumeUrlRunnable(HttpDownloader downloader, String url) {
      this.downloader = downloader;
      this.url = url;
   }

   public void run() {
      HttpDownloader.processUrl(downloader, this.url);
   }
}
