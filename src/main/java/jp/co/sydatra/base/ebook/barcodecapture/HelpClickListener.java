/*
 * Starts the barcode help activity with an explicit intent built from the capture activity.
 */
package jp.co.sydatra.base.ebook.barcodecapture;

import android.content.Intent;
import android.view.View;

import jp.co.sydatra.base.ebook.view.barcode.BarcodeHelp;
import jp.co.sydatra.base.ebook.view.barcode.CaptureActivity;

/**
 * The help button of the barcode screen opens the barcode help.
 */
public class HelpClickListener implements View.OnClickListener {
    public final CaptureActivity activity;

    public HelpClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The capture activity is not finished, so Back from the help returns to it.
        activity.startActivity(new Intent(activity, BarcodeHelp.class));
    }
}
