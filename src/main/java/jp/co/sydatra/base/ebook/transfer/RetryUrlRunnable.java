/*
 * Holds a downloader and a URL, and when run passes both to HttpDownloader.processUrl for that
 * single URL.
 */
package jp.co.sydatra.base.ebook.transfer;

import jp.co.sydatra.base.ebook.download.HttpDownloader;

public class RetryUrlRunnable implements Runnable {
   public final HttpDownloader downloader;
   public final String url;

   public RetryUrlRunnable(HttpDownloader downloader, String url) {
      this.downloader = downloader;
      this.url = url;
   }

   public void run() {
      HttpDownloader.processUrl(downloader, this.url);
   }
}
