/*
 * Handles the permission dialog: any positive choice asks the system for the permission mapped
 * from the request code, whose result reaches BaseActivity.onRequestPermissionsResult, and
 * cancelling calls cancel on the stored PermissionCallback.
 */
package jp.co.sydatra.base.ebook;

import android.app.Activity;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class PermissionDialogListener implements BaseDialogFragment.Callback {


	public final BaseActivity host;
	public final Activity activity;
	public final int requestCode;

	public PermissionDialogListener(BaseActivity host, Activity activity, int requestCode) {

		this.host = host;
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int item) {

		// The same request code goes to the system so that the result can be matched to this
		// request.
		androidx.core.app.ActivityCompat.requestPermissions(activity, new String[] { BaseActivity.getPermissionName(host, requestCode) }, requestCode);
	}

	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {

		BaseActivity.getPermissionCallback(host).cancel();
	}
}
