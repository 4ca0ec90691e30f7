/*
 * Handles the answer to the safe-search confirmation dialog opened by ConfirmClickListener. The
 * view's selected state flips for every button. The stored setting follows it only when the
 * positive button is pressed. Cancelling the dialog changes neither.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.app.AlertDialog;
import android.view.View;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.ui.ViewUtils;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class ToggleResultListener implements BaseDialogFragment.Callback {

  public final ConfirmClickListener owner;
  public final View view;
  
  public ToggleResultListener(ConfirmClickListener owner, View view) {
    this.owner = owner;
    this.view = view;
  }
  
  @Override
  public void onDialogItemSelected(BaseDialogFragment dialog,
      int selectedButtonIndex) {
    ViewUtils.setSelectedState(view, !view.isSelected());
    if (selectedButtonIndex == AlertDialog.BUTTON_POSITIVE){
      AppSettings.setStoreSafeSearch(view.isSelected());
      // owner.owner reaches the StoreSettingMenu through the ConfirmClickListener that opened the
      // dialog.
      StoreSettingMenu.activityOf(owner.owner).refreshStore();
    }
  }

  @Override
  public void onDialogCancelled(BaseDialogFragment dialog) {
    // do nothing
  }

}
