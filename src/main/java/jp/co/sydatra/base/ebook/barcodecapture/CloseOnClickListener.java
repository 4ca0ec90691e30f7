/*
 * Finishes the capture activity whichever button is pressed, since which is never checked. Unlike
 * the no-network listener, it does not dismiss the dialog first.
 */
package jp.co.sydatra.base.ebook.barcodecapture;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.view.barcode.CaptureActivity;

/**
 * OK of the camera error dialog closes the barcode screen.
 */
public class CloseOnClickListener implements DialogInterface.OnClickListener {
    public final CaptureActivity activity;

    public CloseOnClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
