/*
 * Detaches a recycled BookCoverView from its book by clearing the listeners of the BookItem held
 * in its tag. Attach and detach callbacks do nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.BookCoverView;

public class ItemRecycleListener implements BookCoverView.ShelfListener {

    public final LibraryListFragment activity;

    public ItemRecycleListener(LibraryListFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public void onAttached(BookCoverView coverView) {
    }

    @Override
    public void onDetached(BookCoverView coverView) {
    }

    @Override
    public void onRecycled(BookCoverView coverView) {
        // 監視の解除
        BookItem book = (BookItem) coverView.getTag();
        book.clearListeners();
    }

}
