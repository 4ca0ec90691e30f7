/*
 * Handles the storage reset confirmation by dismissing the dialog, resetting storage to the
 * external files directory and going back to login; cancelling logs the user out.
 */
package jp.co.sydatra.base.ebook;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.StoragePaths;

public class StorageResetDialogListener implements BaseDialogFragment.Callback {


	public final BaseActivity activity;

	public StorageResetDialogListener(BaseActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int item) {

		// Login restarts only after the storage reset call returns.
		dialog.dismiss();
		StoragePaths.resetStorage(StoragePaths.getExternalFilesDirRaw().toString(), false);
		activity.restartLogin();
	}

	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {

		activity.onDialogCancelled();
	}
}
