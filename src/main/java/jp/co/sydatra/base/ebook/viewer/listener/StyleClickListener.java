/*
 * Toggles the clicked view's selected state, saves the returned value as the page show-title
 * setting, and has the main fragment reapply its display settings.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.ui.ViewUtils;

public class StyleClickListener implements View.OnClickListener {

    public final SideMenuPopup host;

    public StyleClickListener(SideMenuPopup host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        AppSettings.setPageShowtitle(ViewUtils.toggleSelected(view));
        ViewerBottomBarFragment.getViewerActivity(this.host.owner).getMainFragment().applyDisplaySettings();
    }
}
