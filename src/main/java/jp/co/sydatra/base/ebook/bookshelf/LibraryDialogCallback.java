/*
 * Clears the shared syncedBookIds field whenever the dialog ends, whether a button was chosen or
 * it was cancelled. Both paths therefore leave the same state, and which button was pressed does
 * not matter.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

/**
 * ダイアログが閉じられたときに同期済みの本IDをクリアする.
 */
public class LibraryDialogCallback implements BaseDialogFragment.Callback {

	public final LibraryActivity activity;

	public LibraryDialogCallback(final LibraryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogItemSelected(final BaseDialogFragment dialog, final int buttonId) {
		EbookApplication.syncedBookIds = null;
	}

	@Override
	public void onDialogCancelled(final BaseDialogFragment dialog) {
		EbookApplication.syncedBookIds = null;
	}

}
