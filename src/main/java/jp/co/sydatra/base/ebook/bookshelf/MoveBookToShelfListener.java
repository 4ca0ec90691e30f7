/*
 * Handles the action list for one shelf in the library drawer. Item -3 deletes the shelf with no
 * target and refreshes the open bookshelf view. Item -1 takes every shelf from getAllBookShelves
 * and drops this shelf. It then opens a second dialog, id 1004, whose pick a ShelfSelectListener
 * handles with this listener and the filtered list.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class MoveBookToShelfListener implements BaseDialogFragment.Callback {

	public final LibraryLeftMenuFragment fragment;
	public final BookShelfModel shelf;

	public MoveBookToShelfListener(LibraryLeftMenuFragment fragment, BookShelfModel _shelf) {
		super();
		this.fragment = fragment;
		this.shelf = _shelf;
	}

	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int item) {
		// Item values other than -3 and -1 do nothing.
		switch (item) {
		// Nothing is reloaded or refreshed when deleteBookShelf returns false.
		case -3:
			if (LibraryLeftMenuFragment.getShelfManager(fragment).deleteBookShelf(shelf, null)) {
				androidx.fragment.app.Fragment content = LibraryLeftMenuFragment.getCurrentContent(fragment);
				if (content instanceof BiaxialBookshelfFragment) {
					BookShelfModel current = ((BiaxialBookshelfFragment) content).getLibraryData();
					// The displayed shelf is told by its kind and id: the drawer holds another model object for it.
					if (current != null && current.isSmart() == shelf.isSmart() && shelf.getBookShelfId() == current.getBookShelfId()) {
						SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.ShelfReloadEvent(LibraryLeftMenuFragment.getShelfManager(fragment).getDefaultBookShelf()));
					}
					// Runs whenever the content is a BiaxialBookshelfFragment, even if no reload was
					// posted.
					fragment.refreshCurrentBooks();
				}
			}
			break;
		case -1:
			// Copied into a new ArrayList so the removals below edit the copy, not the list the
			// manager returned.
			List<BookShelfModel> shelves = LibraryLeftMenuFragment.getShelfManager(fragment).getAllBookShelves();
			shelves = new ArrayList<BookShelfModel>(shelves);
			// Walks backward so remove(i) never shifts an entry not yet checked. Every shelf with
			// this shelf's id is dropped, matched on id alone. For ids 3, 4, 3 and this id 3, only
			// 4 stays.
			for (int i = shelves.size() - 1; i >= 0; i--) {
				BookShelfModel shelf = shelves.get(i);
				if (shelf.getBookShelfId() == this.shelf.getBookShelfId()) {
					shelves.remove(i);
				}
			}

			// Names follow the filtered list's order, so an index picked in the dialog points at
			// the same model in the list given to ShelfSelectListener.
			ArrayList<String> shelfNames = new ArrayList<String>();
			for (int i = 0; i < shelves.size(); i++) {
				BookShelfModel addshelf = shelves.get(i);
				shelfNames.add(addshelf.getBookShelf().getName());
			}

			// The title resource and the names go in the Bundle for the dialog shown next.
			Bundle items = new Bundle();
			items.putInt("titleId", StringResourceIds.library_edit_book_move_bookshelf);
			items.putStringArrayList("stringList", shelfNames);
			(new BaseDialogFragment()).showDialog(fragment.getFragmentManager(), 1004, items, new ShelfSelectListener(this, shelves));
			break;
		}
	}

	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {
	}

}
