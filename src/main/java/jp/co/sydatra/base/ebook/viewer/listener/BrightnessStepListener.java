/*
 * Handles the two step buttons beside the brightness bar, moving the stored fraction down or up by
 * 0.1 within 0..1. Each step applies the new value to the window, saves it as a percentage, moves
 * the seek bar to match and plays a press animation. Clicks from any other view do nothing.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.warkiz.widget.IndicatorSeekBar;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.WindowBrightness;
import jp.co.sydatra.base.ebook.ui.ViewUtils;

public class BrightnessStepListener implements View.OnClickListener {
    public final BrightnessPopup host;
    public final IndicatorSeekBar seekBar;

    public BrightnessStepListener(BrightnessPopup host, IndicatorSeekBar seekBar) {
        this.host = host;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clamped at 0, so 0.05 drops to 0 instead of going negative.
        if (id == ViewIds.button_brightness_smaller) {
            ViewerBottomBarFragment.setTextScale(host.viewer,
                    Math.max(ViewerBottomBarFragment.getTextScale(host.viewer) - 0.1f, 0));
            WindowBrightness.setBrightness(host.viewer.getActivity().getWindow(),
                    AppSettings.isPageBrightnessSystem(), ViewerBottomBarFragment.getTextScale(host.viewer));
            AppSettings.setPageBrightness((int) (ViewerBottomBarFragment.getTextScale(host.viewer) * 100));
            // Keeps the bar in step with the value, e.g. max 100 and value 0.7 give progress 70.
            seekBar.setProgress((int) (seekBar.getMax() * ViewerBottomBarFragment.getTextScale(host.viewer)));
            ViewUtils.startAnimationIfShown(view, AnimationUtils.loadAnimation(host.viewer.getActivity(), AnimRes.scale_in_over));
            // Returning here keeps the larger-button check from running after a decrement has been
            // handled.
            return;
        }
        // Mirrors the branch above but clamps at 1, so 0.95 rises to 1.
        if (id == ViewIds.button_brightness_larger) {
            ViewerBottomBarFragment.setTextScale(host.viewer,
                    Math.min(ViewerBottomBarFragment.getTextScale(host.viewer) + 0.1f, 1));
            WindowBrightness.setBrightness(host.viewer.getActivity().getWindow(),
                    AppSettings.isPageBrightnessSystem(), ViewerBottomBarFragment.getTextScale(host.viewer));
            AppSettings.setPageBrightness((int) (ViewerBottomBarFragment.getTextScale(host.viewer) * 100));
            seekBar.setProgress((int) (seekBar.getMax() * ViewerBottomBarFragment.getTextScale(host.viewer)));
            ViewUtils.startAnimationIfShown(view, AnimationUtils.loadAnimation(host.viewer.getActivity(), AnimRes.scale_in_over));
        }
    }
}
