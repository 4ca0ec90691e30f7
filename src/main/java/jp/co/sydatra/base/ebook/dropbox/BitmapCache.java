/*
 * Keeps decoded bitmaps in memory, keyed by URL and limited to an eighth of the maximum heap.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {
  public LruCache<String, Bitmap> cache;

  public BitmapCache() {
    // The limit is in kilobytes to match BitmapLruCache.sizeOf; for example, a 256 MB heap gives
    // 262,144 KB and so a 32,768 KB cache.
    int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    int cacheSize = maxMemory / 8;
    cache = new BitmapLruCache(this, cacheSize);
  }

  public Bitmap get(String url) {
    return cache.get(url);
  }

  public void put(String url, Bitmap bitmap) {
    synchronized (cache) {
      // An existing entry is never replaced, and the lock makes the check and the insert one step
      // among callers of put.
      if (cache.get(url) == null) {
        cache.put(url, bitmap);
      }
    }
  }
}
