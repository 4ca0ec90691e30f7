/*
 * Handles the answer from an import dialog. On confirmation, if the main library frame holds a
 * LibraryBaseFragment showing the default bookshelf, it reopens the bookshelf through the activity
 * with a null argument. A declined answer or a cancel does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import androidx.fragment.app.Fragment;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.ImportDialogBuilder;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

public class FrameRefreshListener implements ImportDialogBuilder.Callback {
	public final LibraryActivity activity;

	public FrameRefreshListener(LibraryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean confirmed) {
		if(confirmed) {
			Fragment f = activity.getSupportFragmentManager().findFragmentById(
					ViewIds.library_main_frame);
			if(f instanceof LibraryBaseFragment
					&& ((LibraryBaseFragment) f).getLibraryData().getBookShelf().isDefaultFlag()) {
				LibraryActivity.accessOpenBookShelf(activity, null);
			}
		}
	}

	@Override
	public void onCancel() {
	}
}
