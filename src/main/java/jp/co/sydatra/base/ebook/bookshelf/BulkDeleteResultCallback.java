/*
 * Handles both outcomes of a bulk delete dialog, using the lists held by a
 * DeleteBooksResultListener. On confirm it cancels or stops the download of each book in
 * nextItems, commits the deletion with a toast on success, and reports extraItems to the edit
 * listener. On cancel it reports items instead, and both paths post a refresh event.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.Toast;

import java.util.List;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class BulkDeleteResultCallback implements BaseDialogFragment.Callback {
    public final DeleteBooksResultListener state;

    public BulkDeleteResultCallback(final DeleteBooksResultListener aa1) {
        this.state = aa1;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        // Downloads are cancelled one book at a time before the deletion is committed.
        for (final BookItem item : (List<BookItem>) this.state.nextItems) {
            this.state.owner.cancelOrStopDownload(item, true);
        }
        if (this.state.owner.libraryData.commitDeletion()) {
            Toast
                    .makeText(this.state.owner.getActivity(), this.state.owner.getString(StringResourceIds.library_delete_book_result), Toast.LENGTH_SHORT)
                    .show();
        }
        final LibraryBaseFragment.LibraryEditListener listener = this.state.owner.listener;
        if (listener != null) {
            listener.onBooksChanged(this.state.extraItems);
        }
        SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.RefreshEvent());
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        final LibraryBaseFragment.LibraryEditListener listener = this.state.owner.listener;
        if (listener != null) {
            // Cancelling still notifies the listener, with items rather than extraItems, and still
            // refreshes.
            listener.onBooksChanged(this.state.items);
        }
        SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.RefreshEvent());
    }
}
