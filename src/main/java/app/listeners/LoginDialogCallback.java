/*
 * Reports the outcome of device unregistration on the login screen. Success and failure each show
 * a non-cancelable alert with a single OK button and differ only in their message; a cancel does
 * nothing.
 */
package app.listeners;

import android.app.AlertDialog;

import jp.co.sydatra.base.ebook.ui.DeviceUnregisterDialog;
import jp.co.sydeza.ebooks.R;
import jp.co.sydeza.ebooks.view.LoginActivity;

public class LoginDialogCallback implements DeviceUnregisterDialog.SelectionListener {
    public final LoginActivity activity;

    public LoginDialogCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * The OK button has no listener, so pressing it only dismisses the alert; setCancelable(false)
     * keeps the back key from closing it.
     */
    @Override
    public void onSuccess() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(activity.getString(R.string.unregist_device_complete));
        builder.setPositiveButton(activity.getString(R.string.ok), null);
        builder.create().show();
    }

    /**
     * errCode is not shown, so every failure gets the same message.
     */
    @Override
    public void onFailure(int errCode) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(activity.getString(R.string.unregist_device_failed));
        builder.setPositiveButton(activity.getString(R.string.ok), null);
        builder.create().show();
    }

    @Override
    public void onCancel() {
        // do nothing
    }

}
