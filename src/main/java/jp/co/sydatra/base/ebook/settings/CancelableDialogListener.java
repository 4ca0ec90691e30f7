/*
 * Wraps another BaseDialogFragment callback so that any answer or cancellation also cancels the
 * shared CancellationSignal and dismisses the dialog. Only answers of -1 or above reach the inner
 * callback.
 */
package jp.co.sydatra.base.ebook.settings;

import android.os.CancellationSignal;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class CancelableDialogListener implements BaseDialogFragment.Callback {
  public final SecretLibraryFragment fragment;
  public final CancellationSignal cancelSignal;
  public final BaseDialogFragment.Callback innerListener;

  public CancelableDialogListener(SecretLibraryFragment result,
                                  CancellationSignal incoming,
                                  BaseDialogFragment.Callback inner) {
    fragment = result;
    cancelSignal = incoming;
    innerListener = inner;
  }

  @Override
  public void onDialogItemSelected(BaseDialogFragment baseDialogFragment, int i) {
    cancelSignal.cancel();
    // Below -1 are DialogInterface.BUTTON_NEGATIVE (-2) and BUTTON_NEUTRAL (-3). BUTTON_POSITIVE
    // is -1, and list item indices start at 0.
    if (i < -1) {
      baseDialogFragment.dismiss();
      cancelSignal.cancel();
      return;
    }
    innerListener.onDialogItemSelected(baseDialogFragment, i);
    baseDialogFragment.dismiss();
  }

  @Override
  public void onDialogCancelled(BaseDialogFragment baseDialogFragment) {
    baseDialogFragment.dismiss();
    cancelSignal.cancel();
  }
}
