/*
 * Sizes cache entries by the memory of each bitmap, so the LRU limit counts kilobytes.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapLruCache extends LruCache<String, Bitmap> {
  public final BitmapCache owner;

  public BitmapLruCache(BitmapCache owner, int maxSize) {
    super(maxSize);
    this.owner = owner;
  }

  @Override
  public int sizeOf(String key, Bitmap value) {
    // Integer division truncates: a 40,000-byte bitmap counts as 39 KB, and one under 1,024 bytes
    // counts as 0.
    return value.getByteCount() / 1024;
  }
}
