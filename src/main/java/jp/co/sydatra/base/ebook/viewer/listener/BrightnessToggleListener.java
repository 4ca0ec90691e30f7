/*
 * Switches between system-controlled and app-controlled brightness. The tapped view's toggled
 * selection becomes the system flag, which is applied to the window together with the stored
 * fraction and then saved. The seek bar and both step buttons are disabled while the system flag
 * is on.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.WindowBrightness;
import jp.co.sydatra.base.ebook.ui.ViewUtils;

public class BrightnessToggleListener implements View.OnClickListener {
    public final BrightnessPopup host;

    public BrightnessToggleListener(BrightnessPopup host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        boolean selected = ViewUtils.toggleSelected(view);
        WindowBrightness.setBrightness(host.viewer.getActivity().getWindow(), selected,
                ViewerBottomBarFragment.getTextScale(host.viewer));
        AppSettings.setPageBrightnessSystem(selected);
        // Reads the setting back after saving it, so the enabled state follows the value that was
        // just stored.
        ViewUtils.setEnabledWithAlpha(
                host.findContentView(ViewIds.seekbar_brightness),
                !AppSettings.isPageBrightnessSystem());
        ViewUtils.setEnabledWithAlpha(
                host.findContentView(ViewIds.button_brightness_smaller),
                !AppSettings.isPageBrightnessSystem());
        ViewUtils.setEnabledWithAlpha(
                host.findContentView(ViewIds.button_brightness_larger),
                !AppSettings.isPageBrightnessSystem());
    }
}
