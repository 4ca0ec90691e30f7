/*
 * List-item handler that stores the drawer's side-range setting, applies the matching edge drag
 * margin in dp, and flashes the margin so the change is visible.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;
import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.widget.DrawerLayoutMenu;

public class DrawerMarginListener implements AdapterView.OnItemClickListener {
    public final BookshelfSettingsMenu dialog;

    public DrawerMarginListener(BookshelfSettingsMenu dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        DrawerLayoutMenu drawer = dialog.getLibraryActivityInstance().getDrawerMenu();

        // Position 0 stores 0 with a 12 dp margin, 1 stores 1 with 24 dp, and 2 stores -1 with 0
        // dp. Any other position changes nothing and shows no glimmer.
        switch (position) {
            case 0:
                AppSettings.setCommonSideRange(0);
                drawer.setDragMarginDP(12);
                drawer.showMarginGlimmer();
                break;
            case 1:
                AppSettings.setCommonSideRange(1);
                drawer.setDragMarginDP(24);
                drawer.showMarginGlimmer();
                break;
            case 2:
                AppSettings.setCommonSideRange(-1);
                drawer.setDragMarginDP(0);
                drawer.showMarginGlimmer();
                break;
        }

    }
}
