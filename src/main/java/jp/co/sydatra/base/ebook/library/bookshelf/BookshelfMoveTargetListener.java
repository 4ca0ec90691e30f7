/*
 * Finishes the "move books" delete path. The position picked in the move-target picker selects a
 * shelf from the candidates that the discard listener built, and the parent's manager then deletes
 * the parent's shelf with that shelf as the target.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import java.util.List;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;

public class BookshelfMoveTargetListener implements BaseDialogFragment.Callback {
    /**
     * Raw list holding the same candidates, in the same order, as the names shown in the picker;
     * elements are cast to BookShelfModel when read.
     */
    public final List bookshelves;
    public final BookshelfDiscardDialogListener parent;

    public BookshelfMoveTargetListener(final BookshelfDiscardDialogListener parent,
            final List bookshelves) {
        this.parent = parent;
        this.bookshelves = bookshelves;
    }

    @Override
    public void onDialogCancelled(final BaseDialogFragment baseDialogFragment) {
    }

    @Override
    public void onDialogItemSelected(final BaseDialogFragment baseDialogFragment,
            final int listPosition) {
        this.parent.bookShelfManager
                .deleteBookShelf(this.parent.bookshelf, (BookShelfModel) this.bookshelves.get(listPosition));
    }
}
