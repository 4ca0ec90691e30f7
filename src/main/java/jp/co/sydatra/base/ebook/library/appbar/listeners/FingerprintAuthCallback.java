/*
 * Receives the outcome of the BiometricPrompt started by SecretFingerprintDialogListener and
 * reaches the bookshelf menu through that listener's host. Success turns the Touch ID setting on,
 * shows a confirmation toast and refreshes the main frame. A no-biometrics error opens a notice
 * dialog whose SecretTouchIdRegisterCallback refreshes the frame once the notice closes.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.os.Bundle;
import android.widget.Toast;

import androidx.biometric.BiometricPrompt;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class FingerprintAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final SecretFingerprintDialogListener dialogListener;

    public FingerprintAuthCallback(SecretFingerprintDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authResult) {
        super.onAuthenticationSucceeded(authResult);
        Toast.makeText(this.dialogListener.host.getPopupContext(), StringResourceIds.library_secret_touchid_use_message, Toast.LENGTH_LONG).show();
        AppSettings.setTouchId(true);
        this.dialogListener.host.notifyMainFrameChanged();
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        // no biometrics enrolled on the device
        if (errorCode == 11) {
            Bundle args = new Bundle();
            args.putInt("titleId", StringResourceIds.library_secret_regist_password_title);
            args.putInt("messageId", StringResourceIds.library_secret_touchid_unregistered_message);
            // The title and message ids travel under the Bundle keys titleId and messageId, with
            // request code 1000.
            new BaseDialogFragment().showDialog(this.dialogListener.host.getFragmentManagerInstance(), 1000, args, new SecretTouchIdRegisterCallback(this));
        }
    }
}
