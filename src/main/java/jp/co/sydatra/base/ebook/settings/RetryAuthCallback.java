/*
 * Biometric callback that carries the retry context: the attempt count, cancellation signal,
 * message dialog and optional result listener. Errors hand that context unchanged to the host's
 * handleAuthLimit. Success calls authListener.onSucceeded when one was given and otherwise has the
 * host unlock the library. An unrecognised biometric only shows a short toast, since
 * BiometricPrompt keeps the prompt open for another try.
 */
package jp.co.sydatra.base.ebook.settings;

import android.os.CancellationSignal;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.bookshelf.MessageDialogFragment;

public class RetryAuthCallback extends androidx.biometric.BiometricPrompt.AuthenticationCallback {
	public final int attempt;
	public final CancellationSignal cancelSignal;
	public final MessageDialogFragment callback;
	public final SecretLibraryFragment host;
	public final SecretLibraryFragment.LockResultCallback authListener;
	
	public RetryAuthCallback(SecretLibraryFragment host, SecretLibraryFragment.LockResultCallback authListener, CancellationSignal cancelSignal,
                              MessageDialogFragment callback, int attempt) {
		this.host = host;
		this.authListener = authListener;
		this.cancelSignal = cancelSignal;
		this.callback = callback;
		this.attempt = attempt;
	}
	
	@Override
	public void onAuthenticationSucceeded(androidx.biometric.BiometricPrompt.AuthenticationResult result) {
		super.onAuthenticationSucceeded(result);
		if (authListener != null) {
			authListener.onSucceeded();
		} else {
			host.unlockLibrary();
		}
	}
	
	@Override
	public void onAuthenticationError(int errorCode, CharSequence errString) {
		super.onAuthenticationError(errorCode, errString);
		// The attempt number passed on is the one this callback was built with.
		host.handleAuthLimit(errorCode, authListener, cancelSignal, callback, attempt);
	}
	
	@Override
	public void onAuthenticationFailed() {
		super.onAuthenticationFailed();
		Toast.makeText(host.getContext(), StringResourceIds.library_secret_touchid_failed_message, Toast.LENGTH_SHORT).show();
	}
}
