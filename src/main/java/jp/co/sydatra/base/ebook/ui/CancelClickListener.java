/*
 * Negative-button handler for the device chooser. It dismisses the dialog first, then goes through
 * cancelDialog to the listener's onCancel, if one is set.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final DeviceUnregisterDialog fragment;

    public CancelClickListener(DeviceUnregisterDialog deviceUnregisterDialog) {
        this.fragment = deviceUnregisterDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        DeviceUnregisterDialog.cancelDialog(fragment);
    }
}
