/*
 * Positive-button handler of the dialog that ResetCallback shows on failure. Only -1 turns the
 * secret lock off, reached through ResetCallback, its owner and that owner's owner; other answers
 * do nothing.
 */
package jp.co.sydatra.base.ebook.settings;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class ResetConfirmListener implements BaseDialogFragment.Callback {
  public final ResetCallback owner;

  public ResetConfirmListener(ResetCallback l) {
    owner = l;
  }

  @Override
  public void onDialogItemSelected(BaseDialogFragment baseDialogFragment, int i) {
    if (i == DialogInterface.BUTTON_POSITIVE) {
      owner.owner.owner.disableSecretLock();
    }
  }

  @Override
  public void onDialogCancelled(BaseDialogFragment baseDialogFragment) {
  }
}
