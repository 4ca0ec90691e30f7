package jp.co.sydatra.base.ebook.barcodecapture;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.view.barcode.CaptureActivity;

/**
 * OK of the no-network dialog: the dialog closes and scanning starts again.
 */
public class CloseDialogClickListener implements DialogInterface.OnClickListener {
    public final CaptureActivity activity;

    public CloseDialogClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.resetAfterNoMatch();
    }
}
