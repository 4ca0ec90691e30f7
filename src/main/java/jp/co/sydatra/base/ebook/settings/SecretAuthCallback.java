/*
 * Biometric callback whose only override passes errors to the superclass, so every event gets the
 * base class behavior.
 */
package jp.co.sydatra.base.ebook.settings;

public class SecretAuthCallback extends androidx.biometric.BiometricPrompt.AuthenticationCallback {
	public final SecretLibraryFragment host;
	
	public SecretAuthCallback(SecretLibraryFragment host) {
		this.host = host;
	}
	
	@Override
	public void onAuthenticationError(int errorCode, CharSequence errString) {
		super.onAuthenticationError(errorCode, errString);
	}
}
