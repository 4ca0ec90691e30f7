/*
 * Visitor over the book covers on one shelf page. It clears the selected state of each cover whose
 * book id differs from the last book id read from the shelf's activity. A cover for that book is
 * left as it is.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.BookCoverView;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.IndexedItem;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.ItemVisitor;

/**
 * Deselect the book that should not be selected.
 *
 */
public class BookItemSelectListener implements ItemVisitor<BookCoverView>
{
    public final ShelfItemDeselectBinder shelf;
    
    public BookItemSelectListener(ShelfItemDeselectBinder itemSelectListener)
    {
        this.shelf = itemSelectListener;
    }
    
    @Override
    public boolean visit(IndexedItem<BookCoverView> item)
    {
        // The cover's tag must hold its BookItem, or the cast fails.
        BookItem tag = (BookItem)item.getItem().getTag();
        if (tag.getBook().getBookId() != LibraryListFragment.getLastBookId2(shelf.shelf.activity)) {
            item.getItem().setSelected(false);
        }
        return false;
    }
    
}
