/*
 * Receives finished WallpaperDownloader objects from BackgroundTaskQueue's worker and posts their
 * bookshelf id, smart-bookshelf flag, background, enabled and loaded values to the shared executor
 * as a BookshelfSettingsState.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.os.Handler;
import android.os.Message;

import jp.co.sydatra.base.ebook.library.appbar.listeners.BookshelfSettingsMenu;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public final class ResultHandler extends Handler {
  @Override
  public void handleMessage(Message msg) {
    Object obj = msg.obj;
    // Messages that carry any other object are ignored.
    if (obj instanceof WallpaperDownloader) {
      WallpaperDownloader wpd = (WallpaperDownloader) obj;
      SharedExecutorHolder.getSharedExecutor()
          .post(
              new BookshelfSettingsMenu.BookshelfSettingsState(
                  wpd.bookshelfId, wpd.smartBookshelf, wpd.background, wpd.enabled,
                  wpd.loaded
              )
          );
    }
  }
}
