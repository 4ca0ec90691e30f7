/*
 * Supplies an AsyncImageView with a bitmap by loading the Dropbox thumbnail for the stored path.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.graphics.Bitmap;

import jp.co.sydatra.base.ebook.dropboxservice.DropboxHelper;
import jp.co.sydatra.base.ebook.util.AsyncImageView;
import jp.co.sydatra.base.ebook.view.library.wallpaper.AsyncDropboxImageView;

public class DropboxBitmapLoader implements AsyncImageView.BitmapSource {
  public final AsyncDropboxImageView view;
  public final String url;

  public DropboxBitmapLoader(AsyncDropboxImageView view, String url) {
    this.view = view;
    this.url = url;
  }

  @Override
  public Bitmap getBitmap() {
    // Returns null for a null path or for any exception from the thumbnail load, so the caller
    // gets no image rather than an error.
    if (url != null) {
      try {
        return DropboxHelper.loadThumbnail(url);
      } catch (Exception e) {
        // ignore
      }
    }
    return null;
  }

}
