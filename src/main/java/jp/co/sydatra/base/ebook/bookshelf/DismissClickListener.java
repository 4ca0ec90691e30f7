/*
 * Dismisses its MessageDialogFragment through the static MessageDialogFragment.dismissDialog
 * whenever any button of the attached dialog is clicked, whatever the button index.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    private final MessageDialogFragment fragment;

    public DismissClickListener(MessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageDialogFragment.dismissDialog(this.fragment);
    }
}
