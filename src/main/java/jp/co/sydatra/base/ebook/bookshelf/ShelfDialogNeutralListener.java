/*
 * Sends a dialog button click to MessageDialogFragment.handleNeutral for the stored fragment; the
 * click's DialogInterface and button index are ignored.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

public class ShelfDialogNeutralListener implements DialogInterface.OnClickListener {
    public final MessageDialogFragment dialog;

    public ShelfDialogNeutralListener(final MessageDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageDialogFragment.handleNeutral(this.dialog);
    }
}
