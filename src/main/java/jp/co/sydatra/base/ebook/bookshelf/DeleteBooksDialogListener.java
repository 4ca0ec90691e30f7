/*
 * First dialog of a two-step book deletion; it holds the lists that DeleteBooksCompleteListener
 * and DeleteBookResultListener read through their state field. Selecting an item cancels downloads
 * and deletes the checked books. If pendingBooks is non-empty, a second confirmation for owned
 * books follows and takes over notification; otherwise the listener is notified and a refresh is
 * posted here.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.Toast;

import java.util.List;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class DeleteBooksDialogListener implements BaseDialogFragment.Callback {
	public final LibraryBaseFragment library;
	public final List books;
	public final List pendingBooks;
	public final List selectedBooks;
	public DeleteBooksDialogListener(LibraryBaseFragment library, List books, List pendingBooks, List selectedBooks) {
		super();
		this.library = library;
		this.books = books;
		this.pendingBooks = pendingBooks;
		this.selectedBooks = selectedBooks;
	}


	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
		for (BookItem book : (List<BookItem>)books) {
			library.cancelOrStopDownload(book, true);
		}

		// An index of -1 deletes with false, and any other index deletes with true; both show the
		// same toast on success.
		if (which == -1) {
			if (library.libraryData.deleteCheckedBooks(false)) {
				String message = library.getString(StringResourceIds.library_delete_book_result);
				Toast.makeText(library.getActivity(), message, Toast.LENGTH_SHORT).show();
			}
		} else {
			if (library.libraryData.deleteCheckedBooks(true)) {
				String message = library.getString(StringResourceIds.library_delete_book_result);
				Toast.makeText(library.getActivity(), message, Toast.LENGTH_SHORT).show();
			}
		}

		// When owned books are pending, the listener call and refresh are left to the second
		// dialog's callbacks.
		if (pendingBooks.size() > 0) {
			library.confirmDeleteOwnedBooks(pendingBooks, new DeleteBooksCompleteListener(this));
		} else {
			LibraryBaseFragment.LibraryEditListener listener = library.listener;
			if (listener != null) {
				listener.onBooksChanged(books);
			}
			SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.RefreshEvent());
		}
	}
	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {
		// Cancelling still asks about pending owned books, and that confirmation commits through
		// DeleteBookResultListener; with none pending, cancelling does nothing.
		if (pendingBooks.size() > 0) {
			library.confirmDeleteOwnedBooks(pendingBooks, new DeleteBookResultListener(this));
		}
	}
}
