/*
 * Forwards results for one BookItem: a Book result first reloads the owning item, then goes to the
 * wrapped callback if any, and then to the item's change listener; results that are not Books are
 * ignored.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.task.ResultListener;

public class BookItemCallback implements ResultListener<Object> {
    public final BookItem owner;
    public final ResultListener callback;

    public BookItemCallback(BookItem owner, ResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Object data, EventObject event) {
        if (data instanceof Book) {
            // The reload runs first so that the callback and the listener both see the updated
            // item.
            BookItem.reloadBook(this.owner, (Book) data);
            if (this.callback != null) {
                this.callback.onResult(data, event);
            }
            if (BookItem.getListener(this.owner) != null) {
                BookItem.getListener(this.owner).onBookItemChanged(this.owner);
            }
        }
    }
}
