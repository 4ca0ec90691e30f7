/*
 * Calls notifyCancelled on the owning BaseDialogFragment when a dialog button is clicked. The
 * dialog and the index are unused.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    public final BaseDialogFragment owner;

    public ExitDialogListener(BaseDialogFragment baseDialogFragment) {
        this.owner = baseDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.notifyCancelled();
    }
}
