/*
 * Result listener that, once its task reports a result, reloads the grid shelves inside a
 * non-repeating per-thread tween. It then hands the fragment and its library data to the callback
 * when one was given. The result value and source are not read.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import app.layer.Tween;
import jp.co.sydatra.base.ebook.task.ResultListener;

public class ShelfUpdateCallback implements ResultListener<Object> {
    public final BookshelfFragment shelf;
    public final LibraryBaseFragment.LibraryDataCallback callback;

    public ShelfUpdateCallback(BookshelfFragment bookshelf, LibraryBaseFragment.LibraryDataCallback callback) {
        this.shelf = bookshelf;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result, EventObject source) {
        Tween tween = Tween.createForThread();
        {
            tween.setRepeating(false);
            BookshelfFragment.loadShelvesStatic(shelf);
        }
        Tween.release();

        // Hand the library data to the callback, if there is one.
        if (callback != null) {
            callback.onLibraryDataReady(shelf, shelf.libraryData);
        }
    }
}
