/*
 * Handles the biometric prompt that TouchIdPromptListener starts. On success it shows the use
 * message, ticks the host's check box and saves Touch ID as on. On error it opens the host's
 * password dialog under the prompt's title with a message chosen by error code, or nothing at all
 * for the cancel codes. Errors leave the saved setting as it was, and an unrecognised biometric
 * changes nothing while the prompt stays up.
 */
package jp.co.sydatra.base.ebook.settings;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class TouchIdCallback extends androidx.biometric.BiometricPrompt.AuthenticationCallback {
	public final TouchIdPromptListener prompt;
	
	public TouchIdCallback(TouchIdPromptListener prompt) {
		this.prompt = prompt;
	}
	
	@Override
	public void onAuthenticationSucceeded(androidx.biometric.BiometricPrompt.AuthenticationResult result) {
		super.onAuthenticationSucceeded(result);
		// Matches what FingerprintPromptListener does when fingerprints are enrolled.
		Toast.makeText(prompt.host.getContext(), StringResourceIds.library_secret_touchid_use_message, Toast.LENGTH_LONG).show();
		prompt.host.mTouchIdCheckBox.setChecked(true);
		AppSettings.setTouchId(true);
	}
	
	@Override
	public void onAuthenticationError(int errorCode, CharSequence errString) {
		super.onAuthenticationError(errorCode, errString);
		// 12: the device has no sensor
		if (errorCode == 12) {
			prompt.host.showPasswordDialog(prompt.titleId, StringResourceIds.library_secret_touchid_not_sensor_message, null);
		} else if (errorCode != 10 && errorCode != 13) {
			// Error codes other than 12, and other than 10 and 13 (cancelled by the user), are reported as no registered fingerprint.
			prompt.host.showPasswordDialog(prompt.titleId, StringResourceIds.library_secret_touchid_unregistered_message, null);
		}
	}
	
	@Override
	public void onAuthenticationFailed() {
		super.onAuthenticationFailed();
	}
}
