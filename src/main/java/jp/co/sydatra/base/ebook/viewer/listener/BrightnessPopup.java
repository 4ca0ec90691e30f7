package jp.co.sydatra.base.ebook.viewer.listener;

import android.content.Context;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.warkiz.widget.IndicatorSeekBar;

import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.popup.SpinnerPopup;
import jp.co.sydatra.base.ebook.ui.ViewUtils;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.WindowBrightness;

/**
 * A type of spinner popup used to set the brightness and the color scheme of the viewer.  */
public class BrightnessPopup extends SpinnerPopup {

    /**
     * A viewer controller.  */
    public final ViewerBottomBarFragment viewer;

    /**
     * Creates a new popup.
     * @param controller A viewer controller.
     * @param context The context used to show the popup.
     * @param alignment The alignment value passed to the base popup.  */
    public BrightnessPopup(ViewerBottomBarFragment controller, Context context, int alignment) {
        super(context, alignment, true);
        this.viewer = controller;
        // set up once the owner is known (SpinnerPopup's skipSetup)
        setupContent();
        setupListeners();
    }

    /**
     * Looks up every control in the popup and gives each its listener. The selected states and
     * values are set later, in setupListeners.
     */
    @Override
    public void setupContent() {
        // set background
        this.setBackgroundDrawable(ContextCompat.getDrawable(this.getPopupContext(), DrawableIds.bottom_menu_popup_background));

        // seek bar to adjust the parameters
        final IndicatorSeekBar seek = (IndicatorSeekBar) this.findContentView(ViewIds.seekbar_brightness);
        seek.setOnSeekChangeListener(new BrightnessSeekListener(this));

        // toggle button to apply system settings
        this.findContentView(ViewIds.viewer_button_brightness_usesystem).setOnClickListener(new BrightnessToggleListener(this));

        // toggle button to turn off sleep mode
        this.findContentView(ViewIds.viewer_button_brightness_sleep_off).setOnClickListener(new ToggleSettingListener(this));

        // smaller/larger buttons to change the brightness
        final ViewGroup view = (ViewGroup) this.findContentView(ViewIds.viewer_popupmenu_layout_brightness);
        // The step listener gets the same seek bar, so the smaller and larger buttons act on the
        // bar shown here.
        ViewerBottomBarFragment.setClickListenerRecursive(view, new BrightnessStepListener(this, seek));

        // color scheme selector
        ViewerBottomBarFragment.setClickListenerRecursive((ViewGroup) this.findContentView(ViewIds.viewer_layout_color), new ColorSchemeListener(this));
    }

    /**
     * Brings the controls in line with the stored settings. For OMF books the color selector is
     * hidden. When the extended OMF config flag is on, it is hidden only if the per-book OMF page
     * setting is also enabled.
     */
    @Override
    public void setupListeners() {
        // get necessary values from settings
        final boolean omf = (!AppConfig.omfExtendedEnabled || AppSettings.isPageOmfEnabled()) && "OMF".equals(ViewerBottomBarFragment.getPageView(this.viewer).getBookFormat());
        final IndicatorSeekBar seek = (IndicatorSeekBar) this.findContentView(ViewIds.seekbar_brightness);
        // With per-book themes on, the scheme is the page view's filter type. Otherwise it is the
        // global page color. A value outside 0 to 3 changes no button selection.
        final int scheme = AppSettings.isPageEachBookTheme() ? ViewerBottomBarFragment.getPageView(this.viewer).getFilterType() : AppSettings.getPageColor();

        // select color scheme button
        switch (scheme) {
            // The cases are not in button order: 1 selects sepia and 2 selects low contrast.
            case 0:  this.selectChildById(ViewIds.viewer_layout_color, ViewIds.button_color_none); break;
            case 2:  this.selectChildById(ViewIds.viewer_layout_color, ViewIds.button_color_lowcontrast); break;
            case 1:  this.selectChildById(ViewIds.viewer_layout_color, ViewIds.button_color_sepia); break;
            case 3:  this.selectChildById(ViewIds.viewer_layout_color, ViewIds.button_color_invert); break;
        }

        // set the state of the sleep mode/system setting toggles
        ViewUtils.setSelectedState(this.findContentView(ViewIds.viewer_button_brightness_usesystem), AppSettings.isPageBrightnessSystem());
        ViewUtils.setSelectedState(this.findContentView(ViewIds.viewer_button_brightness_sleep_off), AppSettings.isPageSleep());

        // apply current settings to seek bar and brightness
        ViewerBottomBarFragment.setTextScale(this.viewer, AppSettings.getPageBrightness() / 100.0f);
        // The stored brightness is a percentage and the seek bar has ten steps. A stored 75 gives
        // a scale of 0.75 and progress (int)(10 × 0.75) = 7, because the cast truncates.
        seek.setMax(10.0f);
        seek.setProgress((int) (seek.getMax() * ViewerBottomBarFragment.getTextScale(this.viewer)));
        // This runs after the scale is set because it reads that value. The system-brightness flag
        // is passed with it.
        WindowBrightness.setBrightness(this.viewer.getActivity().getWindow(), AppSettings.isPageBrightnessSystem(), ViewerBottomBarFragment.getTextScale(this.viewer));

        // While system brightness is in use, the seek bar and both step buttons are disabled and
        // dimmed.
        ViewUtils.setEnabledWithAlpha(this.findContentView(ViewIds.seekbar_brightness), !AppSettings.isPageBrightnessSystem());
        ViewUtils.setEnabledWithAlpha(this.findContentView(ViewIds.button_brightness_smaller), !AppSettings.isPageBrightnessSystem());
        ViewUtils.setEnabledWithAlpha(this.findContentView(ViewIds.button_brightness_larger), !AppSettings.isPageBrightnessSystem());

        // hide the color scheme selector for OMF books
        ViewUtils.setHidden(this.findContentView(ViewIds.viewer_layout_color), omf);
    }
}
