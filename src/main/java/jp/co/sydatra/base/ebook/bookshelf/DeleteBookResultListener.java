/*
 * Second-stage callback of DeleteBooksDialogListener, used after its first dialog was cancelled
 * with pending books. It commits the deletion, then notifies the listener and posts a refresh.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class DeleteBookResultListener implements BaseDialogFragment.Callback {
	public final DeleteBooksDialogListener state;
	public DeleteBookResultListener(DeleteBooksDialogListener state) {
		super();
		this.state = state;
	}
	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
		// The toast depends on commitDeletion's result, but the pending books are reported and a
		// refresh is posted either way.
		if (state.library.libraryData.commitDeletion()) {
			String message = state.library.getString(StringResourceIds.library_delete_book_result);
			Toast.makeText(state.library.getActivity(), message, Toast.LENGTH_SHORT).show();
		}
		
		LibraryBaseFragment.LibraryEditListener listener = state.library.listener;
		if (listener != null) {
			listener.onBooksChanged(state.pendingBooks);
		}
		SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.RefreshEvent());
	}
	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {
	}
}
