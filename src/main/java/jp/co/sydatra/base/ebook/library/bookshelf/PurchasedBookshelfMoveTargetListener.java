/*
 * Completes the "move books" delete path for shelves with reserved books. The picked position
 * selects the target shelf from the candidates that the parent listener built. The parent's
 * manager then deletes the parent's shelf, passing that target.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import java.util.List;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;

public class PurchasedBookshelfMoveTargetListener implements BaseDialogFragment.Callback {
    public final List bookshelves;
    public final PurchasedBookshelfDiscardDialogListener parent;

    public PurchasedBookshelfMoveTargetListener(final PurchasedBookshelfDiscardDialogListener parent,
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
