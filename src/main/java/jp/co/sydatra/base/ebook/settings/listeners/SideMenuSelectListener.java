/*
 * Spinner handler in StoreSettingMenu that saves the side-range choice, sets the drawer menu's
 * drag margin to match and closes the menu.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;
import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.widget.DrawerLayoutMenu;

public class SideMenuSelectListener implements AdapterView.OnItemSelectedListener {
    public final StoreSettingMenu settingMenu;

    public SideMenuSelectListener(StoreSettingMenu settingMenu) {
        this.settingMenu = settingMenu;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DrawerLayoutMenu menu = StoreSettingMenu.activityOf(settingMenu).getDrawerMenu();
        // Position 0 saves 0 with a 12 dp margin, 1 saves 1 with 24 dp and 2 saves -1 with 0 dp;
        // StoreSettingMenu.setupListeners maps the saved value back to the same position.
        if (position == 0) {
            AppSettings.setCommonSideRange(0);
            menu.setDragMarginDP(12);
            menu.showMarginGlimmer();
        } else if (position == 1) {
            AppSettings.setCommonSideRange(1);
            menu.setDragMarginDP(24);
            menu.showMarginGlimmer();
        } else if (position == 2) {
            AppSettings.setCommonSideRange(-1);
            menu.setDragMarginDP(0);
            menu.showMarginGlimmer();
        }

        // The menu closes after every selection, including positions outside 0 to 2.
        settingMenu.dismiss();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
