/*
 * Dialog list click handler that passes the clicked index to
 * MessageDialogFragment.setHeightFromValue for the owning dialog.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

public class OptionClickListener implements DialogInterface.OnClickListener {

    public final MessageDialogFragment dialog;

    public OptionClickListener(MessageDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageDialogFragment.setHeightFromValue(this.dialog, which);
    }
}
