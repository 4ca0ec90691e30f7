/*
 * Handles the bookshelf picked in the "move to bookshelf" dialog. The tapped index selects a
 * bookshelf, and its sections are loaded. ShelfMoveListener receives this listener, the target,
 * and whether the target is a different object from the fragment's current library data.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.List;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

/**
 * Bookshelf choice of the "move to bookshelf" action: the chosen bookshelf's sections are loaded,
 * then ShelfMoveListener asks for the position.
 */
public class ShelfItemListener implements BaseDialogFragment.Callback {
    public final LibraryBaseFragment fragment;
    public final LibraryBaseFragment shelf;
    public final List<BookShelfModel> bookshelves;
    public final List<ShelfController> selected;

    public ShelfItemListener(LibraryBaseFragment fragment, List<BookShelfModel> bookshelves, List<ShelfController> selected) {
        this.fragment = fragment;
        this.shelf = fragment;
        this.bookshelves = bookshelves;
        this.selected = selected;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        // which is used directly as an index into bookshelves, so the list must be in the dialog's
        // item order. An index outside it throws.
        BookShelfModel target = bookshelves.get(which);
        target.loadShelves(new ShelfMoveListener(this, target != fragment.libraryData, target), true, false);
    }

    /**
     * Cancelling does nothing, so no sections are loaded and no move starts.
     */
    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }
}
