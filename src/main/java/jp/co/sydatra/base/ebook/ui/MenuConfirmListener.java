package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

public class MenuConfirmListener implements DialogInterface.OnClickListener {
    public final ShareDialogFragment owner;

    public MenuConfirmListener(ShareDialogFragment fragment) {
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
