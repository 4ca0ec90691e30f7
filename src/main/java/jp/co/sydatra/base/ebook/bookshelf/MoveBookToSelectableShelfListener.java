/*
 * Handles the action list for one shelf in the library drawer. Item -3 deletes the shelf with no
 * target. If that succeeds and the open bookshelf view shows this shelf, a reload of the default
 * shelf is posted. Item -1 lists every other shelf from getBookShelfList in a second dialog, id
 * 1004, and MoveBookListener handles the pick there for this same shelf.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class MoveBookToSelectableShelfListener implements BaseDialogFragment.Callback {

	public final LibraryLeftMenuFragment fragment;
	public final BookShelfModel shelf;

	public MoveBookToSelectableShelfListener(LibraryLeftMenuFragment fragment, BookShelfModel _shelf) {
		super();
		this.fragment = fragment;
		this.shelf = _shelf;
	}

	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int item) {
		// Item values other than -3 and -1 do nothing.
		switch (item) {
		// The open shelf is matched by kind and id; the drawer's books are refreshed whenever the
		// content is a BiaxialBookshelfFragment, even if no reload was posted.
		case -3:
			if (LibraryLeftMenuFragment.getShelfManager(fragment).deleteBookShelf(shelf, null)) {
				androidx.fragment.app.Fragment content = LibraryLeftMenuFragment.getCurrentContent(fragment);
				if (content instanceof BiaxialBookshelfFragment) {
					BookShelfModel current = ((BiaxialBookshelfFragment) content).getLibraryData();
					if (current != null && current.isSmart() == shelf.isSmart() && shelf.getBookShelfId() == current.getBookShelfId()) {
						SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.ShelfReloadEvent(LibraryLeftMenuFragment.getShelfManager(fragment).getDefaultBookShelf()));
					}
					fragment.refreshCurrentBooks();
				}
			}
			break;
		case -1:
			List<BookShelfModel> shelves = LibraryLeftMenuFragment.getShelfManager(fragment).getBookShelfList();

			// The removals below edit this copy, not the list the manager returned.
			shelves = new ArrayList<BookShelfModel>(shelves);
			// Walks backward so remove(i) never shifts an entry not yet checked. Every shelf
			// sharing this shelf's id is dropped: with ids 1, 2, 1 and this id 1, only 2 stays.
			// The loop variable shadows the field, so the field is read through this.
			for (int i = shelves.size() - 1; i >= 0; i--) {
				BookShelfModel shelf = shelves.get(i);
				if (shelf.getBookShelfId() == this.shelf.getBookShelfId()) {
					shelves.remove(i);
				}
			}

			// Names keep the order of the filtered list, which is handed to MoveBookListener so
			// the dialog's index maps back to the same model.
			ArrayList<String> shelfNames = new ArrayList<String>();
			for (int i = 0; i < shelves.size(); i++) {
				BookShelfModel addshelf = shelves.get(i);
				shelfNames.add(addshelf.getBookShelf().getName());
			}

			Bundle items = new Bundle();
			items.putInt("titleId", StringResourceIds.library_edit_book_move_bookshelf);
			items.putStringArrayList("stringList", shelfNames);
			(new BaseDialogFragment()).showDialog(fragment.getFragmentManager(), 1004, items, new MoveBookListener(this, shelves));
			break;
		}
	}

	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {
	}

}
