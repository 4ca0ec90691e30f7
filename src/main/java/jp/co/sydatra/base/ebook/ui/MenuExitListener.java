package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

public class MenuExitListener implements DialogInterface.OnClickListener {
    public final ShareDialogFragment owner;

    public MenuExitListener(ShareDialogFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Reports cancellation to the owning ShareDialogFragment. The button index is not used.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.notifyCancelled();
    }
}
