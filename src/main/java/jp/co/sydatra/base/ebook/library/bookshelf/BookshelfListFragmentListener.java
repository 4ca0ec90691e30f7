/*
 * Keeps the bookshelves selector fragment in sync with BookShelfManager. It refreshes the fragment
 * only when smart shelves change; changes to locked or normal shelves are ignored here.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import java.util.List;

import jp.co.sydatra.base.ebook.bookshelf.BookShelfManager;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;
import jp.co.sydatra.base.ebook.view.library.selector.LibrarySelectorBookshelvesFragment;

public class BookshelfListFragmentListener implements BookShelfManager.BookShelfListener {
    public final LibrarySelectorBookshelvesFragment fragment;

    public BookshelfListFragmentListener(final LibrarySelectorBookshelvesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLockedShelvesChanged(final List<BookShelfModel> list) {
    }

    @Override
    public void onNormalShelvesChanged(final List<BookShelfModel> list) {
    }

    @Override
    public void onSmartShelvesChanged(final List<BookShelfModel> list) {
        LibrarySelectorBookshelvesFragment.refreshFragment(this.fragment);
    }
}
