/*
 * Background task that walks the given book items and, for each preinstalled item whose
 * preinstalled contents exist, refreshes that book's thumbnail and publishes the item.
 * onProgressUpdate then reloads each published item's book information without a listener. The
 * background loop and the reloads are linked only through publishProgress.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.PreinstallLoader;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * プリインストールのキャッシュがあるかチェックするタスク
 */
public class CacheCheckTask extends SequentialTask<Void, BookItem, Boolean> {

    public final LibraryBaseFragment host;
    /**
     * Raw list; doInBackground casts it to a list of BookItem.
     */
    public final ArrayList items;

    /**
     * タスクを生成する。
     * @param hostFragment 本棚フラグメント
     * @param executor 実行方式
     * @param items チェック対象の書籍項目
     */
    public CacheCheckTask(final LibraryBaseFragment hostFragment, final ExecutorType executor, final ArrayList items) {
        super(executor);
        this.host = hostFragment;
        this.items = items;
    }

    @Override
    public Boolean doInBackground(Void... param) {
        for (BookItem item : (ArrayList<BookItem>) items) {
            if (item.isPreinstalled()) {
                // A new loader is created for each preinstalled item.
                final PreinstallLoader loader = new PreinstallLoader(null);
                if (loader.hasPreinContents(item.getBook().getBookId())) {
                    loader.updateThumbnailByBookId(item.getBook().getBookId());
                    publishProgress(item);
                }
            }
        }
        return null;
    }

    @Override
    public void onProgressUpdate(BookItem... items) {
        for (BookItem item : items) {
            // The listener is null, so the reload result is not passed on to anyone.
            item.loadBookInformation((ResultListener)null);
        }
    }
}
