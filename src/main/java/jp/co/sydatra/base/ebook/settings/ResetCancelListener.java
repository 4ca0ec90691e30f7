/*
 * Dialog handler for the reset flow. It always cancels the shared CancellationSignal, and it
 * resets the password on any answer above -2.
 */
package jp.co.sydatra.base.ebook.settings;

import android.os.CancellationSignal;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class ResetCancelListener implements BaseDialogFragment.Callback {
  public final SecretResetClickListener owner;
  public final CancellationSignal cancelSignal;

  public ResetCancelListener(SecretResetClickListener l,
                             CancellationSignal inner) {
    owner = l;
    cancelSignal = inner;
  }

  @Override
  public void onDialogItemSelected(BaseDialogFragment alertDialog, int i) {
    cancelSignal.cancel();
    // Lets through -1 (BUTTON_POSITIVE) and item indices from 0, and skips BUTTON_NEGATIVE (-2)
    // and BUTTON_NEUTRAL (-3).
    if (i > -2) {
      owner.owner.resetPassword();
    }
  }

  @Override
  public void onDialogCancelled(BaseDialogFragment alertDialog) {
    cancelSignal.cancel();
  }
}
