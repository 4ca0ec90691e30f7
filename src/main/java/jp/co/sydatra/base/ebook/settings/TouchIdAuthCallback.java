/*
 * Biometric result handler for TouchIdToggleListener. Success ticks the owning fragment's Touch ID
 * checkbox and saves the setting as on, so the two stay in step.
 */
package jp.co.sydatra.base.ebook.settings;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class TouchIdAuthCallback extends androidx.biometric.BiometricPrompt.AuthenticationCallback {
    public final TouchIdToggleListener toggle;

    public TouchIdAuthCallback(TouchIdToggleListener toggle) {
        this.toggle = toggle;
    }

    @Override
    public void onAuthenticationSucceeded(androidx.biometric.BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        toggle.owner.mTouchIdCheckBox.setChecked(true);
        AppSettings.setTouchId(true);
    }

    @Override
    public void onAuthenticationError(int code, CharSequence msg) {
        super.onAuthenticationError(code, msg);
        // Error codes 10 and 13 end quietly; any other code shows the unregistered notice and
        // leaves the checkbox and the setting unchanged.
        if (code != 10 && code != 13) {
            toggle.owner.showPasswordDialog(StringResourceIds.preference_library_secret_touchid,
                    StringResourceIds.library_secret_touchid_unregistered_message, null);
        }
    }
}
