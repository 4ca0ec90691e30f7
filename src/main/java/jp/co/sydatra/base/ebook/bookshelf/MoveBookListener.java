/*
 * Handles the pick in the target-shelf list that MoveBookToSelectableShelfListener opens. The
 * chosen shelf goes to deleteBookShelf as the second argument, with the source shelf first. On
 * success, the open bookshelf view is reloaded and the drawer's current books are refreshed.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.List;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class MoveBookListener implements BaseDialogFragment.Callback {
	public final MoveBookToSelectableShelfListener owner;
	/**
	 * Shelf models in the same order as the names shown in the dialog, so the selected item index
	 * picks the matching model; an index outside the list throws.
	 */
	public final List shelves;

	public MoveBookListener(final MoveBookToSelectableShelfListener pm, final List l) {
		owner = pm;
		shelves = l;
	}

	@Override
	public void onDialogItemSelected(final BaseDialogFragment dialog, final int item) {
		BookShelfModel shelf = (BookShelfModel) shelves.get(item);
		// Nothing is refreshed when deleteBookShelf returns false.
		if (LibraryLeftMenuFragment.getShelfManager(owner.fragment).deleteBookShelf(owner.shelf, shelf)) {
			androidx.fragment.app.Fragment content = LibraryLeftMenuFragment.getCurrentContent(owner.fragment);
			if (content instanceof BiaxialBookshelfFragment) {
				BiaxialBookshelfFragment bookshelfFragment = (BiaxialBookshelfFragment) content;
				BookShelfModel subShelf = bookshelfFragment.getLibraryData();
				// If the displayed shelf is the source shelf (by kind and id), post a reload of the
				// default shelf; otherwise reload the displayed data in place.
				if (subShelf != null && subShelf.isSmart() == owner.shelf.isSmart() && owner.shelf.getBookShelfId() == subShelf.getBookShelfId()) {
					SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.ShelfReloadEvent(LibraryLeftMenuFragment.getShelfManager(owner.fragment).getDefaultBookShelf()));
				}
				else {
					bookshelfFragment.reloadLibraryData();
				}

				// Runs only when the current content is a BiaxialBookshelfFragment, after either
				// kind of reload.
				owner.fragment.refreshCurrentBooks();
			}
		}
	}

	@Override
	public void onDialogCancelled(final BaseDialogFragment dialog) {
	}
}
