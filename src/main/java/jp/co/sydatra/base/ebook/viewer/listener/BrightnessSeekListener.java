/*
 * Drives window brightness from a seek bar while the thumb moves, and saves the value once the
 * drag ends. While seeking, the bar's position is applied to the window as a fraction. On release
 * the fraction is stored through the viewer's setTextScale, applied to the window again and saved
 * as a whole percentage.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import com.warkiz.widget.IndicatorSeekBar;

import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.WindowBrightness;

public class BrightnessSeekListener implements com.warkiz.widget.OnSeekChangeListener {
    public final BrightnessPopup host;

    public BrightnessSeekListener(BrightnessPopup host) {
        this.host = host;
    }

    @Override
    public void onSeeking(com.warkiz.widget.SeekParams e) {
        IndicatorSeekBar seekBar = e.seekBar;
        float progress = seekBar.getProgress();
        float max = seekBar.getMax();
        // Fraction in 0..1 of the bar's range, e.g. progress 40 of max 100 gives 0.4; nothing is
        // saved at this stage.
        float valuef = progress / max;
        WindowBrightness.setBrightness(host.viewer.getActivity().getWindow(),
                AppSettings.isPageBrightnessSystem(), valuef);
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
        ViewerBottomBarFragment.setTextScale(host.viewer,
                indicatorSeekBar.getProgress() / indicatorSeekBar.getMax());
        WindowBrightness.setBrightness(host.viewer.getActivity().getWindow(),
                AppSettings.isPageBrightnessSystem(), ViewerBottomBarFragment.getTextScale(host.viewer));
        // The cast truncates, so a stored 0.456 is saved as 45.
        AppSettings.setPageBrightness((int) (ViewerBottomBarFragment.getTextScale(host.viewer) * 100));
    }
}
