/*
 * Handles a dialog button click by passing the owning MessageDialogFragment to its static
 * refreshDialog3 helper, whichever button was pressed.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

public class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final MessageDialogFragment dialog;

    public ConfirmClickListener(MessageDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        MessageDialogFragment.refreshDialog3(this.dialog);
    }
}
