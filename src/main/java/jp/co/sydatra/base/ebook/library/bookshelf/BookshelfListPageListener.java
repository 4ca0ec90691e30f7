/*
 * Keeps a BookshelfPageFragment in sync with BookShelfManager. Only changes to normal shelves
 * trigger refreshBookshelves; changes to locked and smart shelves are ignored.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import java.util.List;

import jp.co.sydatra.base.ebook.bookshelf.BookShelfManager;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;

public class BookshelfListPageListener implements BookShelfManager.BookShelfListener {

    public final BookshelfPageFragment page;

    public BookshelfListPageListener(final BookshelfPageFragment page) {
        this.page = page;
    }

    @Override
    public void onLockedShelvesChanged(final List<BookShelfModel> list) { }

    @Override
    public void onNormalShelvesChanged(final List<BookShelfModel> list) {
        BookshelfPageFragment.refreshBookshelves(this.page);
    }

    @Override
    public void onSmartShelvesChanged(final List<BookShelfModel> list) { }
}
