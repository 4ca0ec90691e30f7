/*
 * Dialog button listener whose click handler has an empty body, so pressing the button runs no
 * code here beyond what the dialog itself does.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public final LibraryBaseFragment fragment;

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }

    public CancelDialogListener(LibraryBaseFragment fragment) {
        this.fragment = fragment;
    }
}
