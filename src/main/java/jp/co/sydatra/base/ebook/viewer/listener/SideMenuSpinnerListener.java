/*
 * Applies the side-menu spinner choice. It saves the range and the always flag to AppSettings,
 * then sets the activity drawer menu's drag margin and shows its margin glimmer.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;
import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.widget.DrawerLayoutMenu;

public class SideMenuSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final SideMenuPopup popup;

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public SideMenuSpinnerListener(SideMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        DrawerLayoutMenu mainDrawerLayoutMenu = ViewerBottomBarFragment.getViewerActivity(this.popup.owner).getDrawerLayout();
        // Position 0 gives a 12 dp margin and position 1 gives 24 dp. Position 2 keeps range 1 and
        // 24 dp but clears the always flag, and unlike the others it does not call setMenuEnabled.
        // Any other position changes nothing.
        if (i == 0) {
            AppSettings.setPageSidemenuRange(0);
            AppSettings.setPageSidemenuAlways(true);
            mainDrawerLayoutMenu.setMenuEnabled(true);
            mainDrawerLayoutMenu.setDragMarginDP(12);
            mainDrawerLayoutMenu.showMarginGlimmer();
        } else if (i == 1) {
            AppSettings.setPageSidemenuRange(1);
            AppSettings.setPageSidemenuAlways(true);
            mainDrawerLayoutMenu.setMenuEnabled(true);
            mainDrawerLayoutMenu.setDragMarginDP(24);
            mainDrawerLayoutMenu.showMarginGlimmer();
        } else if (i == 2) {
            AppSettings.setPageSidemenuRange(1);
            AppSettings.setPageSidemenuAlways(false);
            mainDrawerLayoutMenu.setDragMarginDP(24);
            mainDrawerLayoutMenu.showMarginGlimmer();
        }
    }
}
