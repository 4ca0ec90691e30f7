/*
 * Handles the dialog that leads to biometric unlock. The negative button, or a cancel, turns the
 * Touch ID setting off and refreshes the host's main frame. Any other result opens a
 * BiometricPrompt, and FingerprintAuthCallback handles its outcome.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.annotation.TargetApi;

import androidx.biometric.BiometricPrompt;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class SecretFingerprintDialogListener implements BaseDialogFragment.Callback {
    public final BookshelfSettingsMenu host;
    /**
     * String resource id used as the biometric prompt's title.
     */
    public final int requestCode;

    public SecretFingerprintDialogListener(BookshelfSettingsMenu host, int requestCode) {
        this.host = host;
        this.requestCode = requestCode;
    }

    @Override
    @TargetApi(23)
    public void onDialogItemSelected(BaseDialogFragment dialog, int result) {
        // negative button
        if (result == -2) {
            AppSettings.setTouchId(false);
            this.host.notifyMainFrameChanged();
            return;
        }
        // A prompt without device-credential fallback needs negative button text, so the cancel
        // string is always supplied before build.
        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
        builder.setTitle(this.host.getLibraryActivityInstance().getString(this.requestCode));
        builder.setNegativeButtonText(this.host.getLibraryActivityInstance().getResources().getString(StringResourceIds.cancel));
        BiometricPrompt.PromptInfo info = builder.build();
        // Callbacks run on the activity's main executor, so the callback's toast and dialog code
        // runs on the UI thread.
        new BiometricPrompt(this.host.getLibraryActivityInstance(), this.host.getLibraryActivityInstance().getMainExecutor(), new FingerprintAuthCallback(this)).authenticate(info);
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        AppSettings.setTouchId(false);
        this.host.notifyMainFrameChanged();
    }
}
