/*
 * Reacts to the device-unregister dialog's outcome for an AccountScreen. Success and failure each
 * show an alert: after success, OK finishes the screen; after failure, OK asks the screen's
 * callback to retry. Cancel goes straight to the callback's onCancel.
 */
package jp.co.sydatra.base.ebook.util;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.DeviceUnregisterDialog;

public class UnregisterCallback implements DeviceUnregisterDialog.SelectionListener {

	public final AccountScreen owner;

	public UnregisterCallback(AccountScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess() {
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(AccountScreen.contextOf(this.owner));
		// Not cancelable, so back presses and outside touches do not dismiss the alert and OK must
		// be pressed.
		builder.setCancelable(false);
		builder.setMessage(this.owner.getString(StringResourceIds.unregist_device_complete));
		builder.setPositiveButton(this.owner.getString(StringResourceIds.ok), new UnregisterOkListener(this));
		builder.create().show();
	}

	@Override
	public void onCancel() {
		AccountScreen.getCallback(this.owner).onCancel();
	}

	@Override
	public void onFailure(int failureCode) {
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(AccountScreen.contextOf(this.owner));
		builder.setCancelable(false);
		builder.setMessage(this.owner.getString(StringResourceIds.unregist_device_failed));
		builder.setPositiveButton(this.owner.getString(StringResourceIds.ok), new UnregisterRetryListener(this));
		builder.create().show();
	}

}
