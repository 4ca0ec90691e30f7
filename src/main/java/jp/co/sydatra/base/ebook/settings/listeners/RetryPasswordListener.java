/*
 * Callback for the incorrect-password dialog; both methods are empty, so closing that dialog ends
 * the password flow and does not reopen the prompt.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class RetryPasswordListener implements BaseDialogFragment.Callback {
    public final PasswordDialogListener passwordListener;

    public RetryPasswordListener(PasswordDialogListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment baseDialogFragment, int i) {
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment baseDialogFragment) {
    }
}
