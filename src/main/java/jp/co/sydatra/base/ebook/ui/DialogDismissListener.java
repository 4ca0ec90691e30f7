/*
 * Callback that finishes a DialogActivity once any item of its dialog is chosen, first running one
 * of two actions picked by the flags; cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.ui;

import jp.co.sydatra.base.ebook.view.DialogActivity;

public class DialogDismissListener implements BaseDialogFragment.Callback {
    public final DialogActivity activity;
    public final boolean shouldRestart;
    public final boolean shouldReturnHome;

    public DialogDismissListener(DialogActivity dialogActivity, boolean shouldRestart, boolean shouldReturnHome) {
        this.activity = dialogActivity;
        this.shouldRestart = shouldRestart;
        this.shouldReturnHome = shouldReturnHome;
    }

    @Override // jp.co.sydatra.base.ebook.ui.BaseDialogFragment.Callback
    public void onDialogCancelled(BaseDialogFragment baseDialogFragment) {
    }

    @Override // jp.co.sydatra.base.ebook.ui.BaseDialogFragment.Callback
    public void onDialogItemSelected(BaseDialogFragment baseDialogFragment, int which) {
        // The item index is ignored. shouldRestart wins when both flags are true, and with neither
        // set the activity just finishes.
        if (this.shouldRestart) {
            DialogActivity.accessOpenMarket(this.activity);
        } else if (this.shouldReturnHome) {
            DialogActivity.accessCloseDialog(this.activity);
        }
        this.activity.finish();
    }
}
