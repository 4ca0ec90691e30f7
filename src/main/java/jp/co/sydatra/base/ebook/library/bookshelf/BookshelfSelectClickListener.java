/*
 * Click handler for a shelf row. It posts a ShelfReloadEvent for the shelf it was built with on
 * the shared executor, so that shelf becomes the one loaded. The shelf is fixed when the listener
 * is made, so the listener must be rebuilt when a row is rebound to another shelf.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import android.view.View;

import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.library.selector.LibrarySelectorPageFragment;

public class BookshelfSelectClickListener implements View.OnClickListener {

    public final LibrarySelectorPageFragment.BookshelfAdapter adapter;
    public final BookShelfModel bookshelf;

    public BookshelfSelectClickListener(final LibrarySelectorPageFragment.BookshelfAdapter adapter, final BookShelfModel bookshelf) {
        this.adapter = adapter;
        this.bookshelf = bookshelf;
    }

    @Override
    public void onClick(final View view) {
        SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.ShelfReloadEvent(this.bookshelf));
    }

}
