/*
 * The outer visitor runs over indexed rows and matches only the row whose index equals shelfIndex.
 * On that row it updates the bounds, then runs an inner visitor over the row's covers. The inner
 * visitor hands the cover at bookPosition, together with its row, to
 * LibraryListFragment.callOnBookSelected.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.BookCoverView;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageItem;

/**
 * The list shelf's counterpart of IndexSelectListener: on the row at shelfIndex, the cover at
 * bookPosition is selected and its detail opened. Returns true only for that row.
 */
public class BookPositionSelectListener implements FlowLayout.ItemVisitor<PageItem> {
    public final LibraryListFragment owner;
    public final int shelfIndex;
    public final int bookPosition;
    public final BookItem book;

    public BookPositionSelectListener(LibraryListFragment owner, int shelfIndex, int bookPosition, BookItem book) {
        this.owner = owner;
        this.shelfIndex = shelfIndex;
        this.bookPosition = bookPosition;
        this.book = book;
    }

    @Override
    public boolean visit(FlowLayout.IndexedItem<PageItem> data) {
        if (data.getIndex() != shelfIndex) {
            return false;
        }
        final PageItem row = data.getItem();
        row.updateBounds();
        row.forEachItemOf(new FlowLayout.ItemVisitor<BookCoverView>() {
            @Override
            public boolean visit(FlowLayout.IndexedItem<BookCoverView> cover) {
                if (cover.getIndex() != bookPosition) {
                    return false;
                }
                LibraryListFragment.callOnBookSelected(owner, row, cover.getItem());
                return true;
            }
        });
        // True is returned for the matched row even when no cover sits at bookPosition, such as
        // when the row holds fewer covers. In that case nothing is selected.
        return true;
    }
}
