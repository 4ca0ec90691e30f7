/*
 * Checks whether one book may be downloaded again and then acts on the answer, running as a
 * SequentialTask started from either the series shelf or the library shelf. doInBackground
 * consults LimitChecker only when the book has a positive redownload limit and date limits are
 * enabled. onPostExecute then restores a preinstalled book's path, starts a DownloadManager
 * download for its URLs, or shows a limit-over dialog. Each constructor sets exactly one of the
 * two shelf fields, and notifyShelf and the dialog call use whichever one is non-null.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.license.LimitChecker;
import jp.co.sydatra.base.ebook.task.DownloadStatus;
import jp.co.sydatra.base.ebook.transfer.DownloadManager;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.PreinstallLoader;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class RedownloadTask extends SequentialTask<Void, Void, Boolean> {

    /**
     * Set when the series sheet started the task; null otherwise.
     */
    public final SeriesFragment bookshelf;
    // The library's shelf when the task comes from it instead of the series sheet.
    public final LibraryBaseFragment library;

    public final BookItem book;
    public final Context context;

    public RedownloadTask(SeriesFragment bookshelf, SequentialTask.ExecutorType type, BookItem book, Context context)
    {
        super(type);
        this.bookshelf = bookshelf;
        this.library = null;
        this.book = book;
        this.context = context;
    }

    public RedownloadTask(LibraryBaseFragment library, SequentialTask.ExecutorType type, BookItem book, Context context)
    {
        super(type);
        this.bookshelf = null;
        this.library = library;
        this.book = book;
        this.context = context;
    }

    /**
     * Depends on the constructors leaving exactly one shelf non-null; with the series shelf null,
     * the library shelf is refreshed.
     */
    private void notifyShelf() {
        if (bookshelf != null) {
            bookshelf.notifyAdapter();
        } else {
            library.refreshShelfView();
        }
    }

    /**
     * True means the download may go ahead, and it is false only when all three hold: a positive
     * limit, date limits enabled and LimitChecker reporting the limit exceeded. For example, a
     * limit of 0 skips the check and yields true.
     */
    @Override
    public Boolean doInBackground(Void... arg0) {
        // 再ダウンロード回数に制限あり
        if (book.getBook().getRedownloadLimit() > 0) {
            if (AppConfig.limitDateEnabled) {
                // 制限値を超えているか判断する。
                boolean isLimited = LimitChecker.isRedownloadLimitOver(book.getBook().getBookId());

                // 制限値以内だった場合はエラーダイアログを出さずに、ダウンロードリクエストの該当処理へ移る
                if (!isLimited) {
                    return true;
                } else {
                    // 制限値超過した場合はエラーダイアログ表示
                    return false;
                }

            } else {
                return true;
            }
        }
        return true;
    }

    @Override
    public void onPostExecute(Boolean isLimitOver) {
        // isLimitOver carries doInBackground's result, so true here means the redownload is
        // allowed.
        if (isLimitOver) {
            DownloadManager dm = new DownloadManager();
            int bookId = book.getBook().getBookId();
            // 書籍属性
            BookAttribute bookAttribute = (BookAttribute) NativeMethod4Common.instance
                    .getBookAttribute(bookId, null);
            // A preinstalled book never goes through DownloadManager; its status becomes completed
            // without any transfer.
            if (book.isPreinstalled()) {
                // プリインストール
                PreinstallLoader loader = new PreinstallLoader(null);
                // The stored path is refreshed only when preinstalled contents exist for this id,
                // but the status is set to completed either way.
                if (loader.hasPreinContents(bookId)) {
                    loader.refreshBookPath(bookId);
                }

                this.book.setDownloadStatus(DownloadStatus.DL_STATUS_COMPLETED);
                notifyShelf();
            } else if (bookAttribute != null
                    && bookAttribute.getDownloadUrlArray().length > 0) {
                // DropboxのURLで未連携なら中止する。
                if (bookAttribute.getDownloadUrlArray()[0].startsWith("db:")) {
                    // Only the first URL's "db:" prefix is checked; when storage is not ready, the
                    // method returns before any download starts or the status changes.
                    if (!EbookApplication.getInstance().isStorageReady()) {
                        Toast.makeText(context,
                                StringResourceIds.library_dropbox_error_unlinked,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // ダウンロード
                boolean dlStart = dm.startDownload(
                        bookAttribute.getDownloadUrlArray(), bookId, bookAttribute
                                .getFormat(), bookAttribute.isEncryptFlag(), false);

                // The toast and shelf refresh happen only when startDownload reports true, yet the
                // status below becomes DL_STATUS_WAIT in both cases.
                if (dlStart) {
                    Toast.makeText(context,
                            StringResourceIds.library_download_start_message,
                            Toast.LENGTH_SHORT).show();

                    // ライブラリ画面更新
                    notifyShelf();
                }
                // アイテムをダウンロード待ちステータスに
                this.book.setDownloadStatus(DownloadStatus.DL_STATUS_WAIT);
            } else {
                // URLがないのでトーストを出しておく
                Toast.makeText(context, StringResourceIds.library_download_unable,
                        Toast.LENGTH_SHORT).show();
            }

        } else {
            // The title and message ids for the limit-over dialog travel in the Bundle under
            // "titleId" and "messageId".
            Bundle args = new Bundle();
            args.putInt("titleId",
                    StringResourceIds.library_redownload_limit);
            args.putInt("messageId",
                    StringResourceIds.library_error_download_limit_over);
            // The dialog is shown on the fragment manager of whichever shelf started the task.
            new BaseDialogFragment().showDialog((bookshelf != null ? bookshelf : library).getFragmentManager(),
                    1000, args, null);
        }
    }
}
