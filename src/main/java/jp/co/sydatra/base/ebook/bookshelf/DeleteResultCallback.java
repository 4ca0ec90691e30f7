/*
 * Handles confirmation of a delete dialog whose lists live in a DeleteBooksResultListener. It
 * commits the pending deletion, toasts only on success, reports nextItems to the fragment's edit
 * listener when set, and posts a refresh event. Unlike the bulk variant it stops no downloads, and
 * cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class DeleteResultCallback implements BaseDialogFragment.Callback {
    public final DeleteBooksResultListener state;

    public DeleteResultCallback(final DeleteBooksResultListener aa1) {
        this.state = aa1;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        if (this.state.owner.libraryData.commitDeletion()) {
            Toast
                    .makeText(this.state.owner.getActivity(), this.state.owner.getString(StringResourceIds.library_delete_book_result), Toast.LENGTH_SHORT)
                    .show();
        }
        final LibraryBaseFragment.LibraryEditListener listener = this.state.owner.listener;
        if (listener != null) {
            listener.onBooksChanged(this.state.nextItems);
        }
        // The refresh is posted whether or not the commit succeeded.
        SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.RefreshEvent());
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }
}
