/*
 * Supplies BookCoverView items to a FlowLayout from the holder item's book list, reusing the
 * passed-in child when there is one. Each bound cover gets the owning LibraryListFragment's text
 * scale, listener and checkmark bitmaps. Its book gets a detail callback that is fired once
 * straight away.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.BookCoverView;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;

public class GridAdapter implements FlowLayout.ItemAdapter<BookCoverView> {

    public final HolderSelectListener holder;

    public GridAdapter(HolderSelectListener holder) {
        this.holder = holder;
    }

    @Override
    public BookCoverView createAt(int pos, BookCoverView child) {
        BookCoverView cover = child;
        if (cover == null) {
            cover = BookCoverView.obtain();
        }

        // Positions past the end return the view unbound, so a reused view keeps whatever tag and
        // book it carried before.
        if (pos >= getCount()) return cover;

        BookItem book = holder.item.getUnmodifiableBooks().get(pos);
        cover.setTag(book);
        cover.bindBook(book);

        cover.setTextScale(LibraryListFragment.getShelfSideWidth(holder.owner.fragment));
        cover.setListener(holder.owner.listener);
        cover.setBitmaps(holder.owner.fragment.checkmarkBitmaps);

        // notifyListener fires the just-set callback once, so the cover is not left waiting for
        // the book's next change.
        book.setListener(LibraryListFragment.callCreateDetailCallback(holder.owner.fragment, holder.view, cover));
        book.notifyListener();

        return cover;
    }

    @Override
    public int getCount() {
        return holder.item.getUnmodifiableBooks().size();
    }
}
