/*
 * Reloads one book's thumbnail only when the native library's isRegetThumbnail check for that book
 * ID returns true; otherwise run does nothing.
 */
package jp.co.sydatra.base.ebook.library;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.net.library.RegetThumbnailService;
import jp.co.sydatra.base.ebook.transfer.DownloadManager;

/**
 * サムネイル再取得のバックグラウンド実行
 */
public class ThumbnailRegetTask implements Runnable {

    public final RegetThumbnailService service;
    public final int bookId;
    public ThumbnailRegetTask(RegetThumbnailService service, int bookId) {
        this.service = service;
        this.bookId = bookId;
    }

    @Override
    public void run() {

        // 再取得の確認
        boolean result = NativeMethod4Library.instance.isRegetThumbnail(bookId, null);
        if (result) {

            // 再取得
            new DownloadManager().loadThumbnail(bookId);
        }
    }
}
