/*
 * Callback for the no-biometrics notice opened by FingerprintAuthCallback. Closing that notice
 * either way refreshes the host's main frame, reached through the callback's dialog listener, and
 * changes no setting.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class SecretTouchIdRegisterCallback implements BaseDialogFragment.Callback {
    public final FingerprintAuthCallback callback;

    public SecretTouchIdRegisterCallback(FingerprintAuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int result) {
        // The result code is ignored; every button gives the same refresh.
        this.callback.dialogListener.host.notifyMainFrameChanged();
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        this.callback.dialogListener.host.notifyMainFrameChanged();
    }
}
