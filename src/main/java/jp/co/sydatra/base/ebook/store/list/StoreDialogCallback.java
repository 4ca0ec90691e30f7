/*
 * Dialog callback for StoreActivity. The positive button calls startLoginActivity(true), any other
 * button does nothing, and cancelling the dialog is passed to
 * StoreActivity.onLoginDialogCancelled.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class StoreDialogCallback implements BaseDialogFragment.Callback {

    public final StoreActivity activity;

    public StoreDialogCallback(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment baseDialogFragment, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.activity.startLoginActivity(true);
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment baseDialogFragment) {
        StoreActivity.onLoginDialogCancelled(this.activity);
    }
}
