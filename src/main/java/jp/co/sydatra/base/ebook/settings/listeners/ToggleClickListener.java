/*
 * Handles a click on the display-not-reserve toggle. Both branches flip the view and refresh the
 * store. The value saved is the opposite of the previously saved setting, not one read from the
 * view, so the two can drift apart if they ever disagree.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;
import android.view.View.OnClickListener;

import jp.co.sydatra.base.ebook.ui.ViewUtils;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class ToggleClickListener implements OnClickListener {
  public final StoreSettingMenu owner;

  public ToggleClickListener(StoreSettingMenu owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if ( !( AppSettings.isStoreDisplayNotReserve()) ){
    	ViewUtils.setSelectedState(v, !v.isSelected());
    	AppSettings.setStoreDisplayNotReserve(true);
    	StoreSettingMenu.activityOf(owner).refreshStore();
    }else{
    	ViewUtils.setSelectedState(v, !v.isSelected());
    	AppSettings.setStoreDisplayNotReserve(false);
    	StoreSettingMenu.activityOf(owner).refreshStore();
    }
  }
}
