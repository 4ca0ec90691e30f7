/*
 * Handles any button of the password caution dialog. The checkbox state is saved as the caution
 * flag, so a ticked box skips the dialog next time, and then password entry opens. Cancelling
 * saves nothing and opens nothing.
 */
package jp.co.sydatra.base.ebook.settings;

import android.view.View;
import android.widget.CheckBox;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class SyncConfirmListener implements BaseDialogFragment.Callback {
  public final SecretClickListener owner;

  public SyncConfirmListener(SecretClickListener l) {
    owner = l;
  }

  @Override
  public void onDialogItemSelected(BaseDialogFragment baseDialogFragment, int i) {
    final View inputView = baseDialogFragment.getDialog()
                                             .findViewById(ViewIds.dialog_checkbox);
    final CheckBox checkBox = (CheckBox)inputView;
    boolean bShow = checkBox.isChecked();

    AppSettings.setSecretCautionDialog(bShow);
    owner.fragment.showPasswordEdit();
  }

  @Override
  public void onDialogCancelled(BaseDialogFragment baseDialogFragment) {
  }
}
