/*
 * Dialog button handler that cancels the dialog the button belongs to.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final ViewerPageFragment dialog;

    public CancelClickListener(ViewerPageFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The parameter hides the field, so cancel() acts on the clicked DialogInterface.
        dialog.cancel();
    }
}
