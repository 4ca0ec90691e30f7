/*
 * Sends a dialog button click to MessageDialogFragment.handleNegative for the stored fragment; the
 * click's DialogInterface and button index are ignored.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

public class ShelfDialogNegativeListener implements DialogInterface.OnClickListener {
    public final MessageDialogFragment dialog;

    public ShelfDialogNegativeListener(final MessageDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageDialogFragment.handleNegative(this.dialog);
    }
}
