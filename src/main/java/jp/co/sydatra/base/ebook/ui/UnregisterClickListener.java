/*
 * Positive-button handler for the device chooser. It dismisses the chooser, then starts
 * unregistering the machine at the current selectedIndex through
 * DeviceUnregisterDialog.startUnregister.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

public class UnregisterClickListener implements DialogInterface.OnClickListener {
    public final DeviceUnregisterDialog fragment;

    public UnregisterClickListener(DeviceUnregisterDialog deviceUnregisterDialog) {
        this.fragment = deviceUnregisterDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        DeviceUnregisterDialog.startUnregister(fragment);
    }
}
