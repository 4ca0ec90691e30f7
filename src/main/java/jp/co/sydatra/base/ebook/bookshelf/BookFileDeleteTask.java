/*
 * Deletes the thumbnail file of each given book in doInBackground and publishes each book whose
 * file was removed. onProgressUpdate then reloads the book information of those books with a null
 * listener. The returned result is always null.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.io.File;
import java.util.List;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * 自分の書籍ファイルから作ったサムネイルを削除し、書籍情報を読み直すタスク
 * (the thumbnail refresh of owned, downloaded books; CacheCheckTask does it for preinstalled ones)
 */
public class BookFileDeleteTask extends SequentialTask<Void, BookItem, Boolean> {

    public final LibraryBaseFragment host;
    public final List<BookItem> items;

    public BookFileDeleteTask(final LibraryBaseFragment hostFragment, final ExecutorType executor, final List<BookItem> items) {
        super(executor);
        this.host = hostFragment;
        this.items = items;
    }

    @Override
    public Boolean doInBackground(Void... param) {
        for (BookItem item : items) {
            String path = item.getBook().getThumbnailPath();
            // A null path, or a delete that fails (for example when the file no longer exists),
            // skips the book, so its information is not reloaded.
            if (path != null && new File(path).delete()) {
                publishProgress(item);
            }
        }
        return null;
    }

    @Override
    public void onProgressUpdate(BookItem... items) {
        for (BookItem item : items) {
            item.loadBookInformation((ResultListener)null);
        }
    }
}
