/*
 * Dialog click listener whose click does nothing, leaving the button with no extra action.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

public class ShelfDialogCancelListener implements DialogInterface.OnClickListener {
    public final MessageDialogFragment dialog;

    public ShelfDialogCancelListener(final MessageDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
