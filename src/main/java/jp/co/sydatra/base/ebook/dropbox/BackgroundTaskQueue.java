/*
 * Schedules bookshelf wallpaper refreshes at most about once a day per bookshelf sync id, and
 * loads them away from the calling thread. refreshBackground checks the stored last-refresh time,
 * queues a WallpaperDownloader for server or Dropbox backgrounds, and then records the new time.
 * One worker thread, started in the static initializer, takes downloaders from the shared queue in
 * FIFO order. It loads each one and sends it as a Message to the ResultHandler.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.task.BookshelfBackground;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class BackgroundTaskQueue {
  // キューから取り出して背景を読み込み、結果をメインスレッドへ送る
  private static class QueueWorker implements Runnable {
    public QueueWorker() {
    }

    @Override
    public void run() {
      // The loop never ends, so the worker thread lasts for the life of the process, and with a
      // single thread the downloads run one at a time.
      while (true) {
        WallpaperDownloader wpd;
        try {
          wpd = getQueue().take();
        } catch (Exception e) {
          // A take() that fails or is interrupted yields nothing to load, so the loop goes back
          // and waits again.
          continue;
        }

        WallpaperDownloader.loadBackground(wpd);
        Message result = new Message();
        result.obj = wpd;
        getHandler().sendMessage(result);
      }
    }
  }

  public static LinkedBlockingQueue<WallpaperDownloader> queue = new LinkedBlockingQueue<>();
  public static Handler handler;

  public static LinkedBlockingQueue<WallpaperDownloader> getQueue() {
    return queue;
  }

  public static Handler getHandler() {
    return handler;
  }

  public static void enqueue(WallpaperDownloader wpd) {
    // The queue is unbounded, so offer() never drops an item for lack of room.
    queue.offer(wpd);
  }

  public static void recordRefreshTime(String bookshelfSyncId) {
    AppSettings.setWallpaperRecoveryDate(System.currentTimeMillis(), bookshelfSyncId);
  }

  public static void refreshBackground(
      int bookshelfBgMode,
      int bookshelfId,
      boolean isSmartBookshelf,
      String bookshelfSyncId,
      BookShelfBackgroundData bsb
  ) {
    if (isRefreshDue(bookshelfSyncId)) {
      if (bookshelfBgMode == BookshelfBackground.BOOKSHELF_BACKGROUND_SERVER.getValue()) {
        enqueue(
            new WallpaperDownloader(
                bookshelfId, isSmartBookshelf,
                bookshelfSyncId, bsb, true
            )
        );
      } else if (bookshelfBgMode == BookshelfBackground.BOOKSHELF_BACKGROUND_DROPBOX.getValue()) {
        if (EbookApplication.getInstance().isStorageReady()) {
          enqueue(
              new WallpaperDownloader(
                  bookshelfId, isSmartBookshelf,
                  bookshelfSyncId, bsb, true
              )
          );
        }
      }
      // The time is recorded whenever a refresh was due, even when nothing was queued (another
      // mode, or storage not ready), so the next attempt waits another day.
      recordRefreshTime(bookshelfSyncId);
    }
  }

  // 前回の更新から1日以上経過しているか
  public static boolean isRefreshDue(String bookshelfSyncId) {
    long timestamp = AppSettings.getWallpaperRecoveryDate(bookshelfSyncId);
    // 86,400,000 ms is 24 hours, so a refresh recorded at time T becomes due again at T +
    // 86,400,000.
    return System.currentTimeMillis() >= timestamp + 86400000L;
  }

  static {
    queue = new LinkedBlockingQueue<>();

    new Thread(new QueueWorker()).start();

    // A Handler built with no arguments binds to the Looper of the thread running this
    // initializer, so results are handled on that thread.
    handler = new ResultHandler();
  }
}
