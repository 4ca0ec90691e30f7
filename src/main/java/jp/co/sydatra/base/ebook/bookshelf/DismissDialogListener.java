/*
 * Button listener that dismisses the AlertDialog captured at construction, not the DialogInterface
 * passed to onClick; when it was built with a null dialog, a click does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public final LibraryBaseFragment fragment;
    public final AlertDialog dialog;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public DismissDialogListener(LibraryBaseFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
