/*
 * Callback for the not-enrolled notice opened by SecretFingerprintPromptListener. Closing it
 * either way refreshes the host's main frame and leaves the Touch ID setting untouched.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class SecretTouchIdUnregisteredListener implements BaseDialogFragment.Callback {
    public final SecretFingerprintPromptListener callback;

    public SecretTouchIdUnregisteredListener(SecretFingerprintPromptListener callback) {
        this.callback = callback;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int result) {
        // The result code is ignored; every button gives the same refresh.
        this.callback.host.notifyMainFrameChanged();
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        this.callback.host.notifyMainFrameChanged();
    }
}
