/*
 * Dialog handler passed to fingerprintAuth for the password change. Only the positive button (-1)
 * opens the password change, with false; other buttons and cancelling do nothing.
 */
package jp.co.sydatra.base.ebook.settings;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class PasswordCancelCallback implements BaseDialogFragment.Callback {
  public final SecretClickListener owner;

  public PasswordCancelCallback(SecretClickListener l) {
    owner = l;
  }

  @Override
  public void onDialogItemSelected(BaseDialogFragment baseDialogFragment, int i) {
    if (i == DialogInterface.BUTTON_POSITIVE) {
      owner.fragment.updatePassword(false);
    }
  }

  @Override
  public void onDialogCancelled(BaseDialogFragment baseDialogFragment) {
  }
}
