/*
 * Stores the device choice picked in the spinner and closes the menu. Position 0 stores 1 and
 * position 1 stores 0, and each refreshes the store. Any other position stores nothing, but the
 * menu is still dismissed after every selection.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import jp.co.sydatra.base.ebook.util.AppSettings;

public class SpinnerSelectionListener implements OnItemSelectedListener {
  public final StoreSettingMenu owner;

  public SpinnerSelectionListener(StoreSettingMenu owner) {
    this.owner = owner;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    switch(pos) {
      case 0:
        AppSettings.setStoreDeviceSelect(1);
        StoreSettingMenu.activityOf(owner).refreshStore();
        break;
      case 1:
        AppSettings.setStoreDeviceSelect(0);
        StoreSettingMenu.activityOf(owner).refreshStore();
        break;
    }
    owner.dismiss();
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    // do nothing
  }
}
