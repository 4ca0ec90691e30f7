/*
 * Sends a dialog button click to MessageDialogFragment.handleDismiss for the stored fragment; the
 * click's DialogInterface and button index are ignored.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

public class ShelfDialogDismissListener implements DialogInterface.OnClickListener {
    public final MessageDialogFragment dialog;

    public ShelfDialogDismissListener(final MessageDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageDialogFragment.handleDismiss(this.dialog);
    }
}
