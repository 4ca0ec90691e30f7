/*
 * Forwards a click on any dialog button to its owning BaseDialogFragment as a cancellation,
 * through notifyCancelled.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

public class ConfirmButtonListener implements DialogInterface.OnClickListener {
    public final BaseDialogFragment owner;

    public ConfirmButtonListener(BaseDialogFragment baseDialogFragment) {
        this.owner = baseDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.notifyCancelled();
    }
}
