/*
 * Handles the result of a book-list load for a ShelfController. A Book[] result marks the owner
 * loaded, replaces its book list with BookItem wrappers and sets its book count. It then passes
 * the same result to the chained callback and finally calls the owner's listener. Any other
 * result, null included, is ignored, and neither the callback nor the listener runs.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.task.ResultListener;

/**
 * 書籍の一覧が読み込まれた時のコールバック。
 *
 * 渡されたコールバックを途中呼び出しする。
 */
public class LockedShelfLoadCallback implements ResultListener<Object> {
    private final ShelfController owner;
    private final ResultListener callback;


    public LockedShelfLoadCallback(ShelfController owner, ResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result, EventObject trigger) {
        // The list is refilled before the callback and onLoaded run, so both see the new books.
        // Example: 3 books give a count of 3 and three BookItems.
        if(result instanceof Book[]) {
            ShelfController.setLoaded(owner, true);
            ShelfController.getBookList(owner).clear();

            Book[] books = (Book[]) result;
            ShelfController.getShelf(owner).setBookCount(books.length);
            for(int i = 0; i < books.length; i++) {
                Book book = books[i];
                BookItem item = new BookItem(book);
                ShelfController.getBookList(owner).add(item);
            }

            if(callback != null) {
                callback.onResult(result, trigger);
            }

            if(ShelfController.getListener(owner) != null) {
                ShelfController.getListener(owner).onLoaded(owner);
            }
        }
    }
}
