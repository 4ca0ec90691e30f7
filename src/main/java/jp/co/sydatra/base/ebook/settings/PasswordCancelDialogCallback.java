/*
 * Retry handler for the wrong-password notice: it keeps the password prompt that failed and, when
 * an item in the notice is chosen, reopens that prompt through the SecretLibraryFragment's
 * fragment manager.
 */
package jp.co.sydatra.base.ebook.settings;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class PasswordCancelDialogCallback implements BaseDialogFragment.Callback {
    public final PasswordVerifyDialogCallback owner;
    public final BaseDialogFragment dialog;

    public PasswordCancelDialogCallback(PasswordVerifyDialogCallback owner,
                                        BaseDialogFragment dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }


    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int itemId) {
        // Reopens the password prompt from the dialog that was rejected.
        this.dialog.showNewDialog(owner.owner.getFragmentManager());
    }

    /**
     * Cancelling the notice reopens nothing.
     */
    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }
}
