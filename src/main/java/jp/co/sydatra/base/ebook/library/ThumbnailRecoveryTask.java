/*
 * Retries the thumbnails that the native library reports as failed, but only once enough hours
 * have passed since the last stored check time. It then collects those book IDs, asks a new
 * DownloadManager to load them and records the current time as the new check time.
 */
package jp.co.sydatra.base.ebook.library;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.net.library.RegetThumbnailService;
import jp.co.sydatra.base.ebook.transfer.DownloadManager;
import jp.co.sydatra.base.ebook.util.AppSettings;

/**
 * サムネイル再取得のバックグラウンド実行
 */
public class ThumbnailRecoveryTask implements Runnable {

    public final RegetThumbnailService service;

    public ThumbnailRecoveryTask(RegetThumbnailService service) {
        this.service = service;
    }

    @Override
    public void run() {

        // 前回チェックから一定時間経過後
        long last = AppSettings.getLibraryCheckErrorThumbnail();
        long now = System.currentTimeMillis();
        // The wait is getMaxRetries() hours in milliseconds: if that returns 3, the interval is 3
        // × 3,600,000 = 10,800,000 ms. The long literals keep this product in long arithmetic.
        if (now >= last + RegetThumbnailService.getMaxRetries() * 60L * 60L * 1000L) {

            // 対象書籍のサムネイル再取得
            int[] bookIds = (int[]) NativeMethod4Library.instance.getErrorThumbnailBooks(null);
            // The native call's result is cast to int[] and boxed into this list for
            // DownloadManager.loadThumbnails.
            List<Integer> list = new ArrayList<Integer>();
            for (int i = 0; i < bookIds.length; i++) {
                list.add(bookIds[i]);
            }

            // 再取得
            new DownloadManager().loadThumbnails(list);

            // 時刻更新
            AppSettings.setLibraryCheckErrorThumbnail(now);
        }
    }
}
