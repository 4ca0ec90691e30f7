/*
 * Reports a dialog button click to its BaseDialogFragment as a cancellation via notifyCancelled,
 * whatever the button index.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

public class DismissButtonListener implements DialogInterface.OnClickListener {
    public final BaseDialogFragment owner;

    public DismissButtonListener(BaseDialogFragment baseDialogFragment) {
        this.owner = baseDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.notifyCancelled();
    }
}
