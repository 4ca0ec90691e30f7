/*
 * Handles the confirm choice of a book delete dialog for a LibraryBaseFragment. It commits the
 * pending deletion and shows a short toast only when the commit reports success. It then passes
 * the stored book list to the fragment's edit listener if one is set, and posts a refresh event on
 * the shared executor; cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.Toast;

import java.util.List;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class BookDeleteResultCallback implements BaseDialogFragment.Callback {
    public final LibraryBaseFragment fragment;
    public final List books;

    public BookDeleteResultCallback(final LibraryBaseFragment fa, final List list) {
        this.fragment = fa;
        this.books = list;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        // Only the toast depends on commitDeletion's result; the listener call and refresh run
        // either way.
        if (this.fragment.libraryData.commitDeletion()) {
            Toast
                    .makeText(this.fragment.getActivity(), this.fragment.getString(StringResourceIds.library_delete_book_result), Toast.LENGTH_SHORT)
                    .show();
        }
        final LibraryBaseFragment.LibraryEditListener listener = this.fragment.listener;
        if (listener != null) {
            listener.onBooksChanged(this.books);
        }
        SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.RefreshEvent());
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }
}
