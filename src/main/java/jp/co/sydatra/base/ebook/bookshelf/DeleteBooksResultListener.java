/*
 * Handles the result of a delete confirmation dialog. Downloads of the target items are stopped
 * first, then checked books are deleted with a flag chosen by the button, and a toast reports any
 * deletion. If nextItems is not empty, a further confirmation is chained with this listener as
 * parent. Otherwise the owner's listener is told about the items and a refresh event is posted.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.List;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

/**
 * 書籍の削除後の動作。
 */
public class DeleteBooksResultListener implements BaseDialogFragment.Callback {

	public final LibraryBaseFragment owner;

	/**
	 * 削除対象となる書籍一覧。
	 */
	public final List items;

	/**
	 * さらに削除するかを問い合わせる書籍一覧。
	 */
	public final List nextItems;

	public final List extraItems;

	public DeleteBooksResultListener(LibraryBaseFragment owner, List items, List nextItems, List extraItems) {
		this.owner = owner;
		this.items = items;
		this.nextItems = nextItems;
		this.extraItems = extraItems;
	}

	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
		// Every target's download is cancelled whichever button was pressed.
		for (BookItem item : (List<BookItem>) items) {
			owner.cancelOrStopDownload(item, true);
		}

		// The positive button deletes with false and any other button with true. Both show the
		// same toast only when deleteCheckedBooks returns true.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			boolean deleted = owner.libraryData.deleteCheckedBooks(false);

			if (deleted) {
				Toast.makeText(owner.getActivity(), owner.getString(StringResourceIds.library_delete_book_result), Toast.LENGTH_SHORT).show();
			}
		} else if (owner.libraryData.deleteCheckedBooks(true)) {
			Toast.makeText(owner.getActivity(), owner.getString(StringResourceIds.library_delete_book_result), Toast.LENGTH_SHORT).show();
		}

		// Here the chained confirmation gets a BulkDeleteResultCallback, while on cancel it gets a
		// DeleteResultCallback.
		if (nextItems.size() > 0) {
			owner.confirmDeleteOwnedBooks(nextItems, new BulkDeleteResultCallback(this));
		} else {
			// 削除をリスナーにも通知
			if (owner.listener != null) {
				owner.listener.onBooksChanged(this.items);
			}
			
			SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.RefreshEvent());
		}
	}

	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {
		// Cancelling still moves on to nextItems, but skips download cancelling, deletion, the
		// listener notice and the refresh.
		if (nextItems.size() > 0) {
			owner.confirmDeleteOwnedBooks(nextItems, new DeleteResultCallback(this));
		}
	}

}
