/*
 * Handles a click on the safe-search toggle. When safe search is on, it shows a confirmation
 * dialog, and ToggleResultListener applies the change only if the user confirms. When it is off,
 * the view flips at once, the new state is saved and the store refreshes.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;
import android.view.View.OnClickListener;

import jp.co.sydatra.base.ebook.ui.ViewUtils;
import jp.co.sydatra.base.ebook.store.list.StoreDialogFragment;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class ConfirmClickListener implements OnClickListener {
  public final StoreSettingMenu owner;

  public ConfirmClickListener(StoreSettingMenu owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if (AppSettings.isStoreSafeSearch()) {
      new StoreDialogFragment().showDialog(
        StoreSettingMenu.activityOf(owner).getSupportFragmentManager(),
        13, 
        null, 
        new ToggleResultListener(this, v));
    } else {
      // The view flips first because the next line saves its new selected state.
      ViewUtils.setSelectedState(v, !v.isSelected());
      AppSettings.setStoreSafeSearch(v.isSelected());
      StoreSettingMenu.activityOf(owner).refreshStore();
    }
  }
}
