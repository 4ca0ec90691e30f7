/*
 * Handles the storage-not-found dialog: confirming moves on to the storage reset dialog, and
 * cancelling logs the user out through BaseActivity.onDialogCancelled.
 */
package jp.co.sydatra.base.ebook;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class StorageNotFoundDialogListener implements BaseDialogFragment.Callback {


	public final BaseActivity activity;

	public StorageNotFoundDialogListener(BaseActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int item) {

		activity.showStorageResetDialog();
	}

	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {

		activity.onDialogCancelled();
	}
}
