/*
 * Handles the first dialog of the unlock flow, and every answer cancels the shared
 * CancellationSignal. Buttons below -1 (negative -2, neutral -3) just close the dialog. Any other
 * answer closes it and opens the password prompt checked by PasswordRetryListener, which reads
 * requestCode and cancelSignal from this object.
 */
package jp.co.sydatra.base.ebook.settings;

import android.os.CancellationSignal;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class PasswordSetupListener implements BaseDialogFragment.Callback {
  public final SecretLibraryFragment fragment;
  public final CancellationSignal cancelSignal;
  public final int requestCode;

  public PasswordSetupListener(SecretLibraryFragment result,
                               CancellationSignal incoming,
                               int code) {
    fragment = result;
    cancelSignal = incoming;
    requestCode = code;
  }

  @Override
  public void onDialogItemSelected(BaseDialogFragment baseDialogFragment, int i) {
    cancelSignal.cancel();
    if (i < -1) {
      baseDialogFragment.dismiss();
      cancelSignal.cancel();
      return;
    }
    baseDialogFragment.dismiss();

    fragment.showPasswordPrompt(fragment.getFragmentManager(),
                                      new PasswordRetryListener(this)
    );
  }

  @Override
  public void onDialogCancelled(BaseDialogFragment baseDialogFragment) {
    baseDialogFragment.dismiss();
    cancelSignal.cancel();
  }
}
