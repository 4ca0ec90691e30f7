/*
 * Confirms deletion of the checked books from a dialog. On success it shows a result toast,
 * reports the given list to the edit listener and posts a refresh event.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.Toast;

import java.util.List;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class DeleteBookDialogListener implements BaseDialogFragment.Callback {
	public final LibraryBaseFragment library;
	public final List books;
	public DeleteBookDialogListener(LibraryBaseFragment library, List books) {
		super();
		this.library = library;
		this.books = books;
	}
	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
		// When deleteCheckedBooks returns false, nothing is shown, reported or refreshed; the
		// selected index is not consulted.
		if (library.libraryData.deleteCheckedBooks(true)) {
			String message = library.getString(StringResourceIds.library_delete_book_result);
			Toast.makeText(library.getActivity(), message, Toast.LENGTH_SHORT).show();

			LibraryBaseFragment.LibraryEditListener listener = library.listener;
			if (listener != null) {
				listener.onBooksChanged(this.books);
			}
			SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.RefreshEvent());
		}
	}
	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {
	}
}
