/*
 * Positive-button listener that ignores the dialog and button id and hands the click to
 * MessageDialogFragment.handlePositiveClick for the fragment it was built with.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final MessageDialogFragment owner;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        MessageDialogFragment.handlePositiveClick(this.owner);
    }

    public ConfirmDialogListener(MessageDialogFragment owner) {
        this.owner = owner;
    }
}
