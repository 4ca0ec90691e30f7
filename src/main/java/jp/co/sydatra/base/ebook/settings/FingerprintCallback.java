/*
 * Receives fingerprint results for the secret library. On success it runs the supplied
 * LockResultCallback, or unlocks the library when none was given, and then dismisses the message
 * dialog. Errors go to the fragment's handleAuthLimit with the same callback, signal, dialog and
 * attempt count. Failed or unclear scans only show a short toast.
 */
package jp.co.sydatra.base.ebook.settings;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.bookshelf.MessageDialogFragment;

public class FingerprintCallback
  extends FingerprintManager.AuthenticationCallback {
  public final SecretLibraryFragment fragment;
  public final SecretLibraryFragment.LockResultCallback callback;
  public final MessageDialogFragment dialog;
  public final CancellationSignal cancelSignal;
  /**
   * Attempt number, handed unchanged to handleAuthLimit; this class never changes it.
   */
  public final int attempt;

  public FingerprintCallback(SecretLibraryFragment result,
                             SecretLibraryFragment.LockResultCallback resultCallback,
                             MessageDialogFragment messageDialog,
                             CancellationSignal signal,
                             int count) {
    fragment = result;
    callback = resultCallback;
    dialog = messageDialog;
    cancelSignal = signal;
    attempt = count;
  }

  @Override
  public void onAuthenticationError(int code, CharSequence message) {
    // Errors are passed to handleAuthLimit with the attempt count. These include the cancellation
    // raised through cancelSignal.
    super.onAuthenticationError(code, message);
    fragment.handleAuthLimit(code, callback, cancelSignal, dialog, attempt);
  }

  @Override
  public void onAuthenticationFailed() {
    super.onAuthenticationFailed();
    Toast.makeText(fragment.getContext(),
                   StringResourceIds.library_secret_touchid_failed_message,
                   Toast.LENGTH_SHORT
    ).show();
  }

  @Override
  public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
    super.onAuthenticationHelp(helpMsgId, helpString);
    // Help messages show the same failure toast as a rejected finger; helpString itself is not
    // displayed.
    Toast.makeText(fragment.getContext(),
                   StringResourceIds.library_secret_touchid_failed_message,
                   Toast.LENGTH_SHORT
    ).show();
  }

  @Override
  public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
    super.onAuthenticationSucceeded(result);
    if (callback != null) {
      callback.onSucceeded();
    } else {
      fragment.unlockLibrary();
    }
    // Runs after either branch, so the dialog closes on success whether or not a callback was
    // supplied.
    dialog.dismiss();
  }
}
