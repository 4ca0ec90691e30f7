/*
 * Dialog click handler that ignores the button index and reports cancellation to its
 * BaseDialogFragment by calling notifyCancelled.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

public class CancelButtonListener implements DialogInterface.OnClickListener {
    public final BaseDialogFragment owner;

    public CancelButtonListener(BaseDialogFragment baseDialogFragment) {
        this.owner = baseDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.notifyCancelled();
    }
}
