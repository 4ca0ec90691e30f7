/*
 * Toggles the clicked view and applies the result to the status bar. The setting is saved as the
 * negation of the selected value, while the overlay's light status bar follows the selected value
 * itself. Cutout margins are then reapplied and the owner's bottom bar is refreshed.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.ui.ViewUtils;

public class ToggleClickListener implements View.OnClickListener {

    public final SideMenuPopup host;

    public ToggleClickListener(SideMenuPopup host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        boolean selected = ViewUtils.toggleSelected(view);
        AppSettings.setPageStatusbar(!selected);
        ViewerBottomBarFragment.getViewerActivity(this.host.owner).getOverlay().setStatusBarLight(selected);
        ViewerBottomBarFragment.getViewerActivity(this.host.owner).getMainFragment().applyCutoutMargins();
        this.host.owner.refreshBottomBar();
    }
}
