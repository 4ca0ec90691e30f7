/*
 * Builds the viewer's display and control settings popup. setupContent wires each toggle button to
 * its click listener, hides the graffiti button where it cannot apply, and fills the side-menu
 * spinner. setupListeners then copies the saved AppSettings values into the buttons' selected
 * states and the spinner position, and hides buttons the current book or device does not support.
 * Both methods read the owner fragment, so the constructor calls them only after owner is set.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.DeviceModels;
import jp.co.sydatra.base.ebook.util.ResourceUtils;
import jp.co.sydatra.base.ebook.view.widget.SimpleSpinner;
import jp.co.sydatra.base.ebook.ui.ViewUtils;
import jp.co.sydatra.base.ebook.popup.SpinnerPopup;

public class SideMenuPopup extends SpinnerPopup {
    public final ViewerBottomBarFragment owner;

    public SideMenuPopup(ViewerBottomBarFragment viewerBottomBarFragment, Context context, int i) {
        super(context, i, true);
        // This must come before the two setup calls: both reach the page view and activity through
        // owner, which is still null before this line.
        this.owner = viewerBottomBarFragment;
        // set up once the owner is known (SpinnerPopup's skipSetup)
        setupContent();
        setupListeners();
    }

    @Override // jp.co.sydatra.base.ebook.popup.SpinnerPopup
    public void setupContent() {
        setBackgroundDrawable(ContextCompat.getDrawable(getPopupContext(), DrawableIds.bottom_menu_popup_background));
        SimpleSpinner sideMenuSpinner = (SimpleSpinner) findContentView(ViewIds.viewer_spinner_sidemenu);
        findContentView(ViewIds.viewer_button_display_nombre).setOnClickListener(new StyleClickListener(this));
        findContentView(ViewIds.viewer_button_display_statusbar).setOnClickListener(new ToggleClickListener(this));
        findContentView(ViewIds.viewer_button_control_doubletap).setOnClickListener(new ValueClickListener(this));
        findContentView(ViewIds.viewer_button_control_graffiti).setOnClickListener(new SetClickListener(this));
        // Graffiti is offered only when the book type is not 1, the book id is zero or more, the
        // book is not a sample, and the graffiti config flag is on. Failing any one of these hides
        // the button.
        if (ViewerBottomBarFragment.getPageView(this.owner).getBookType() == 1 || ViewerBottomBarFragment.getViewerActivity(this.owner).getBookSession().getBookId() < 0 || ViewerBottomBarFragment.getViewerActivity(this.owner).isSample || !AppConfig.graffiti) {
            findContentView(ViewIds.viewer_button_control_graffiti).setVisibility(View.GONE);
        }
        // The order fixes the indices (0 small, 1 large, 2 not always), which
        // SideMenuSpinnerListener maps to range 0, range 1 and the not-always mode, and which
        // setupListeners selects back.
        List<String> items = new ArrayList<>();
        items.add(ResourceUtils.getResources2().getString(StringResourceIds.settings_sidemenu_small));
        items.add(ResourceUtils.getResources2().getString(StringResourceIds.settings_sidemenu_large));
        items.add(ResourceUtils.getResources2().getString(StringResourceIds.settings_sidemenu_notalways));
        setSpinnerItems(sideMenuSpinner, items, new SideMenuSpinnerListener(this));
    }

    @Override // jp.co.sydatra.base.ebook.popup.SpinnerPopup
    public void setupListeners() {
        // The status bar button stays enabled only in view mode 2; in any other mode
        // setEnabledWithAlpha disables it below.
        boolean statusbarDisabled = ViewerBottomBarFragment.getViewerActivity(this.owner).getViewMode2() != 2;
        boolean hideNombre = ViewerBottomBarFragment.getPageView(this.owner).getBookType() == 0;
        // hideDoubleTap holds only for OMF books, and also needs the OMF page setting when the extended OMF
        // option is on. It hides the double-tap button.
        boolean hideDoubleTap = (!AppConfig.omfExtendedEnabled || AppSettings.isPageOmfEnabled())
                && "OMF".equals(ViewerBottomBarFragment.getPageView(this.owner).getBookFormat());
        SimpleSpinner sideMenuSpinner = (SimpleSpinner) findContentView(ViewIds.viewer_spinner_sidemenu);
        ViewUtils.setSelectedState(findContentView(ViewIds.viewer_button_display_nombre), AppSettings.isPageShowtitle());
        // This is inverted: the status bar button shows as selected when the status bar setting is
        // off.
        ViewUtils.setSelectedState(findContentView(ViewIds.viewer_button_display_statusbar), !AppSettings.isPageStatusbar());
        ViewUtils.setSelectedState(findContentView(ViewIds.viewer_button_control_doubletap), AppSettings.isPageOndoubletap());
        ViewUtils.setSelectedState(findContentView(ViewIds.viewer_button_control_graffiti), AppSettings.isPageEnableGraffiti());
        ViewUtils.setEnabledWithAlpha(findContentView(ViewIds.viewer_button_display_statusbar), !statusbarDisabled);
        // Example: with always on and range 1, position 1 (large) is selected. With always off,
        // position 2 is selected whatever the range. With always on and a range other than 0 or 1,
        // the spinner keeps its current selection.
        if (AppSettings.isPageSidemenuAlways()) {
            switch (AppSettings.getPageSidemenuRange()) {
                case 0:
                    sideMenuSpinner.selectPosition(0, false);
                    break;
                case 1:
                    sideMenuSpinner.selectPosition(1, false);
                    break;
            }
        } else {
            sideMenuSpinner.selectPosition(2, false);
        }
        // These three checks only ever hide the status bar button and never unhide it, so it stays
        // hidden if any one of them matches.
        if (DeviceModels.isFireOrSamsungModel) {
            ViewUtils.setHidden(findContentView(ViewIds.viewer_button_display_statusbar), true);
        }
        if (FullscreenHelper.hasDisplayCutout && Build.VERSION.SDK_INT < 28) {
            ViewUtils.setHidden(findContentView(ViewIds.viewer_button_display_statusbar), true);
        }
        if (!AppConfig.storeLink && (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27)) {
            ViewUtils.setHidden(findContentView(ViewIds.viewer_button_display_statusbar), true);
        }
        ViewUtils.setHidden(findContentView(ViewIds.viewer_button_display_nombre), hideNombre);
        ViewUtils.setHidden(findContentView(ViewIds.viewer_button_control_doubletap), hideDoubleTap);
    }
}
