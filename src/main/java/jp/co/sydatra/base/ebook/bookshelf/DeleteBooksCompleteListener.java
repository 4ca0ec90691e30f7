/*
 * Second-stage callback of DeleteBooksDialogListener, used after its first dialog was confirmed
 * while pending owned books remain. Confirming commits the deletion; cancelling only notifies and
 * refreshes.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.Toast;

import java.util.List;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class DeleteBooksCompleteListener implements BaseDialogFragment.Callback {
	public final DeleteBooksDialogListener state;
	public DeleteBooksCompleteListener(DeleteBooksDialogListener state) {
		super();
		this.state = state;
	}
	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
		// Downloads of all pending books are cancelled or stopped before the deletion is
		// committed.
		for (BookItem book : (List<BookItem>)state.pendingBooks) {
			state.library.cancelOrStopDownload(book, true);
		}

		if (state.library.libraryData.commitDeletion()) {
			String message = state.library.getString(StringResourceIds.library_delete_book_result);
			Toast.makeText(state.library.getActivity(), message, Toast.LENGTH_SHORT).show();
		}
		
		LibraryBaseFragment.LibraryEditListener listener = state.library.listener;
		if (listener != null) {
			// Confirmation reports the selected books, while cancellation below reports the full
			// book list and commits nothing.
			listener.onBooksChanged(state.selectedBooks);
		}
		SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.RefreshEvent());
	}
	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {
		LibraryBaseFragment.LibraryEditListener listener = state.library.listener;
		if (listener != null) {
			listener.onBooksChanged(state.books);
		}
		SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.RefreshEvent());
	}
}
