/*
 * Toggles the tapped view's selection and saves the new state as the page sleep setting. The main
 * viewer fragment then reapplies its display settings so the change is picked up.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.ui.ViewUtils;

public class ToggleSettingListener implements View.OnClickListener {
    public final BrightnessPopup host;

    public ToggleSettingListener(BrightnessPopup host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        AppSettings.setPageSleep(ViewUtils.toggleSelected(view));
        ViewerBottomBarFragment.getViewerActivity(host.viewer).getMainFragment().applyDisplaySettings();
    }
}
