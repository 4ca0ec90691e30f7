/*
 * Finishes the capture activity whenever the dialog is cancelled, for example with Back, so the
 * barcode screen closes along with the dialog.
 */
package jp.co.sydatra.base.ebook.barcodecapture;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.view.barcode.CaptureActivity;

/**
 * Cancelling the camera error dialog closes the barcode screen too.
 */
public class CloseOnCancelListener implements DialogInterface.OnCancelListener {
    public final CaptureActivity activity;

    public CloseOnCancelListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
