package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

public class MenuDismissListener implements DialogInterface.OnClickListener {
    public final ShareDialogFragment owner;

    public MenuDismissListener(ShareDialogFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Reports cancellation to the owning ShareDialogFragment, whichever button was pressed.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.notifyCancelled();
    }
}
