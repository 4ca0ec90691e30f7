/*
 * Button handler of the invalid-password message in the unlock flow. Any button reopens the
 * rejected password prompt through the secret library fragment's manager, and cancelling does
 * nothing.
 */
package jp.co.sydatra.base.ebook.settings;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class NextFragmentListener implements BaseDialogFragment.Callback {
  public final PasswordRetryListener owner;
  public final BaseDialogFragment dialog;

  public NextFragmentListener(PasswordRetryListener l, BaseDialogFragment dialogFragment) {
    owner = l;
    dialog = dialogFragment;
  }

  @Override
  public void onDialogItemSelected(BaseDialogFragment baseDialogFragment, int i) {
    dialog.showNewDialog(owner.owner.fragment.getFragmentManager());
  }

  @Override
  public void onDialogCancelled(BaseDialogFragment baseDialogFragment) {
  }
}
