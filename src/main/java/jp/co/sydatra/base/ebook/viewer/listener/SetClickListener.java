/*
 * Toggles the clicked view's selected state, saves the returned value as the page graffiti
 * setting, then rebuilds the viewer's left menu so it reflects the change.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.ui.ViewUtils;

public class SetClickListener implements View.OnClickListener
{

    public final SideMenuPopup host;

    public SetClickListener(SideMenuPopup host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        AppSettings.setPageEnableGraffiti(ViewUtils.toggleSelected(view));
        ViewerBottomBarFragment.getViewerActivity(this.host.owner).getLeftMenu().rebuildMenu();
    }
}
