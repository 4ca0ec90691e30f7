/*
 * Handles the store dialog's buttons. The positive button starts the login activity, passing true
 * to startLoginActivity. Every other button, and cancelling the dialog, does nothing.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class StoreDialogListener implements BaseDialogFragment.Callback {

    public final StoreActivity activity;

    public StoreDialogListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogItemSelected(final BaseDialogFragment dialog, final int witch) {
        switch (witch) {
            case DialogInterface.BUTTON_POSITIVE:
                this.activity.startLoginActivity(true);
                break;
        }
    }

    @Override
    public void onDialogCancelled(final BaseDialogFragment dialog) {
    }
}
