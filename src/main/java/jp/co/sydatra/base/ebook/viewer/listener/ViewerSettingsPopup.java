/*
 * Builds and updates the viewer's page-settings popup, which holds binding buttons, page-style
 * buttons and spinners for tap and volume-button control. The constructor calls setupContent,
 * which finds the views, attaches click and spinner listeners and fills the spinner titles. It
 * then calls setupListeners, which reads the current book and AppSettings to select, enable and
 * hide those controls. Other methods change the binding, store a page style or redraw the style
 * icons, and static ...For methods forward to them. Page styles are stored separately for fixed or
 * other books (book type 0 counts as fixed) and for landscape or portrait.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.ResourceUtils;
import jp.co.sydatra.base.ebook.view.widget.SimpleSpinner;
import jp.co.sydatra.base.ebook.ui.ViewUtils;
import jp.co.sydatra.base.ebook.popup.SpinnerPopup;
import jp.co.sydatra.ebook.core.common.config.HBBookForm;

public class ViewerSettingsPopup extends SpinnerPopup
{

    /**
     * Owning bottom-bar fragment; its page view and activity supply book type, binding,
     * orientation and view mode, and its activity is the context for the dialog and the
     * animations.
     */
    public final ViewerBottomBarFragment controller;

    /**
     * The five style buttons are set in setupContent and read by setupListeners and
     * applyStyleButtons, so setupContent must run before either of them.
     */
    public TextView slideButton;
    public TextView scrollButton;
    public TextView scroll2Button;
    public TextView bookButton;
    public TextView simpleButton;

    public ViewerSettingsPopup(ViewerBottomBarFragment controller, Context context, int layoutId) {
        super(context, layoutId, true);
        this.controller = controller;
        // set up once the owner is known (SpinnerPopup's skipSetup)
        setupContent();
        // setupListeners uses the button fields that setupContent fills, so these two calls must
        // stay in this order.
        setupListeners();
    }

    /**
     * Only finds views, wires listeners and fills spinner titles; book and settings state is
     * applied afterwards by setupListeners.
     */
    @Override
    public void setupContent() {
        Context context = getPopupContext();
        setBackgroundDrawable(ContextCompat.getDrawable(context, DrawableIds.bottom_menu_popup_background));
        this.slideButton = (TextView) findContentView(ViewIds.viewer_button_style_slide);
        this.scrollButton = (TextView) findContentView(ViewIds.viewer_button_style_scroll);
        this.scroll2Button = (TextView) findContentView(ViewIds.viewer_button_style_scroll2);
        this.bookButton = (TextView) findContentView(ViewIds.viewer_button_style_book);
        this.simpleButton = (TextView) findContentView(ViewIds.viewer_button_style_simple);
        SimpleSpinner tapControlSpinner = (SimpleSpinner)
                findContentView(ViewIds.viewer_spinner_control_tap);
        SimpleSpinner volumeControlSpinner = (SimpleSpinner)
                findContentView(ViewIds.viewer_spinner_control_volume);
        ViewerBottomBarFragment.setClickListenerRecursive((ViewGroup)
                findContentView(ViewIds.viewer_layout_binding), new BindingClickListener(this));
        ViewerBottomBarFragment.setClickListenerRecursive((ViewGroup)
                findContentView(ViewIds.viewer_layout_style), new ViewerStyleClickListener(this));
        findContentView(ViewIds.viewer_button_style_tips).setOnClickListener(
            new StyleHelpClickListener(this));
        // The order of titles fixes the spinner positions: 0 normal, 1 right, 2 left, 3 both, 4
        // disabled. setupListeners selects by these positions.
        List<String> tapControlSpinnerTitles = new ArrayList<String>();
        tapControlSpinnerTitles.add(
            ResourceUtils.getResources2().getString(StringResourceIds.setting_control_tap_normal));
        tapControlSpinnerTitles.add(
            ResourceUtils.getResources2().getString(StringResourceIds.setting_control_tap_right));
        tapControlSpinnerTitles.add(
            ResourceUtils.getResources2().getString(StringResourceIds.setting_control_tap_left));
        tapControlSpinnerTitles.add(
            ResourceUtils.getResources2().getString(StringResourceIds.setting_control_tap_both));
        tapControlSpinnerTitles.add(
            ResourceUtils.getResources2().getString(StringResourceIds.setting_control_tap_disabled));
        setSpinnerItems(tapControlSpinner, tapControlSpinnerTitles,
            new DisplaySpinnerListener(this));
        // Volume positions are 0 normal, 1 reverse, 2 disabled, and setupListeners maps the stored
        // values onto them.
        List<String> volumeControlSpinnerTitles = new ArrayList<String>();
        volumeControlSpinnerTitles
            .add(ResourceUtils.getResources2().getString(StringResourceIds.setting_control_volume_normal));
        volumeControlSpinnerTitles
            .add(ResourceUtils.getResources2().getString(StringResourceIds.setting_control_volume_reverse));
        volumeControlSpinnerTitles
            .add(ResourceUtils.getResources2().getString(StringResourceIds.setting_control_volume_disabled));
        setSpinnerItems(volumeControlSpinner, volumeControlSpinnerTitles,
            new PageSpinnerListener(this));
        findContentView(ViewIds.viewer_button_tap_tips).setOnClickListener(new HelpClickListener(this));
    }

    @Override
    public void setupListeners() {
        // support is only tested against the bit masks below.
        int support = ViewerBottomBarFragment.getPageView(this.controller).getSupportedFunction();
        // Book type 0 counts as fixed. This also decides whether the comic or the text style
        // settings are read.
        boolean fixed = ViewerBottomBarFragment.getPageView(this.controller).getBookType() == 0;
        boolean spread = ViewerBottomBarFragment.getViewerActivity(this.controller)
                .getMainFragment().isLandscape();
        // Any view mode other than 2 counts as wide. Wide disables both binding buttons and all
        // five style buttons.
        boolean wide =
            ViewerBottomBarFragment.getViewerActivity(this.controller).getViewMode2() != 2;
        // Per-book binding: 1 = left, 2 = right; the global setting uses 1 = right, 2 = left.
        boolean right;
        if (AppSettings.isPageEachBookBinding()) {
            right =
                ViewerBottomBarFragment.getPageView(this.controller).getBinding() == 2;
        } else {
            right = AppSettings.getPageBinding() == 1;
        }
        // Binding is allowed when support has any bit of 0x840000 set; otherwise the whole binding
        // layout is hidden.
        boolean canBinding = ((support & 0x840000) > 0);
        // The book-style button can be enabled only when support has the 0x400 bit set.
        boolean canScroll2Fixed = ((support & 0x400) > 0);
        boolean omf;
        // With the extended flag on, an OMF book is restricted only when the OMF page setting is
        // also on; with it off, any book whose format is exactly "OMF" is restricted. Either way
        // the restriction disables all five style buttons.
        if (AppConfig.omfExtendedEnabled) {
            omf = (AppSettings.isPageOmfEnabled()
                    && "OMF".equals(ViewerBottomBarFragment.getPageView(this.controller)
                    .getBookFormat()));
        } else {
            omf =
                ("OMF".equals(ViewerBottomBarFragment.getPageView(this.controller).getBookFormat()));
        }
        // Looked up again because setupContent keeps the spinners only as locals.
        SimpleSpinner tapControlSpinner = (SimpleSpinner) findContentView(ViewIds.viewer_spinner_control_tap);
        SimpleSpinner volumeControlSpinner = (SimpleSpinner) findContentView(ViewIds.viewer_spinner_control_volume);
        // Uses the two mappings described above; a binding value other than 1 or 2 selects neither
        // binding button.
        if (AppSettings.isPageEachBookBinding()) {
            int binding = ViewerBottomBarFragment.getPageView(this.controller).getBinding();
            if (binding == 1) {
                selectChildById(ViewIds.viewer_layout_binding, ViewIds.viewer_button_binding_left);
            } else if (binding == 2) {
                selectChildById(ViewIds.viewer_layout_binding, ViewIds.viewer_button_binding_right);
            }
        } else {
            int binding = AppSettings.getPageBinding();
            if (binding == 1) {
                selectChildById(ViewIds.viewer_layout_binding, ViewIds.viewer_button_binding_right);
            } else if (binding == 2) {
                selectChildById(ViewIds.viewer_layout_binding, ViewIds.viewer_button_binding_left);
            }
        }
        ViewUtils.setEnabledWithAlpha(findContentView(ViewIds.viewer_button_binding_left), !wide);
        ViewUtils.setEnabledWithAlpha(findContentView(ViewIds.viewer_button_binding_right), !wide);
        ViewUtils.setHidden(findContentView(ViewIds.viewer_layout_binding), !canBinding);
        // style comes from one of four settings picked by orientation and book type; for example,
        // a fixed book in landscape reads the comic-land value.
        int style;
        if (spread) {
            style = fixed ? AppSettings.getPageStyleComicLand() : AppSettings.getPageStyleTextLand();
        } else {
            style = fixed ? AppSettings.getPageStyleComicPort() : AppSettings.getPageStyleTextPort();
        }
        // Icons are set without animation here, and the right-binding icons are used when the
        // resolved direction is right.
        applyStyleButtons(spread, fixed, right, false);
        // Fixed books get the vertical-scroll title and show the scroll2 button and the blank
        // style cell; other books hide both.
        int scrollTitle = fixed
                ? StringResourceIds.setting_style_scroll_v
                : StringResourceIds.setting_style_scroll;
        this.scrollButton.setText(scrollTitle);
        ViewUtils.setHidden(this.scroll2Button, !fixed);
        ViewUtils.setHidden(findContentView(ViewIds.viewer_button_style_blank), !fixed);
        // Maps the stored style to a button: 0 book, 1 slide, 3 simple, 4 scroll2, 5 scroll. Style
        // 2 selects scroll, except for a fixed book in portrait, where it selects scroll2. Any
        // other value selects nothing.
        switch (style) {
        case 3:
            selectChildById(ViewIds.viewer_layout_style, ViewIds.viewer_button_style_simple);
            break;
        case 1:
            selectChildById(ViewIds.viewer_layout_style, ViewIds.viewer_button_style_slide);
            break;
        case 2:
            if (fixed) {
                if (spread) {
                    selectChildById(ViewIds.viewer_layout_style, ViewIds.viewer_button_style_scroll);
                } else {
                    selectChildById(ViewIds.viewer_layout_style, ViewIds.viewer_button_style_scroll2);
                }
            } else {
                selectChildById(ViewIds.viewer_layout_style, ViewIds.viewer_button_style_scroll);
            }
            break;
        case 4:
            selectChildById(ViewIds.viewer_layout_style, ViewIds.viewer_button_style_scroll2);
            break;
        case 5:
            selectChildById(ViewIds.viewer_layout_style, ViewIds.viewer_button_style_scroll);
            break;
        case 0:
            selectChildById(ViewIds.viewer_layout_style, ViewIds.viewer_button_style_book);
            break;
        }
        // The book button also needs the 0x400 support bit; the other four buttons need only a
        // mode that is not wide and a book that is not restricted as OMF.
        ViewUtils.setEnabledWithAlpha(this.bookButton, !wide && !omf && canScroll2Fixed);
        ViewUtils.setEnabledWithAlpha(this.slideButton, !wide && !omf);
        ViewUtils.setEnabledWithAlpha(this.scrollButton, !wide && !omf);
        ViewUtils.setEnabledWithAlpha(this.scroll2Button, !wide && !omf);
        ViewUtils.setEnabledWithAlpha(this.simpleButton, !wide && !omf);
        // When tap navigation is on, stored values 0 to 3 select the same spinner positions. When
        // it is off, position 4 (disabled) is selected whatever the stored value is.
        if (AppSettings.isPageOntap()) {
            switch (AppSettings.getPageTapnavigationValue()) {
            case 0:
                tapControlSpinner.selectPosition(0, false);
                break;
            case 1:
                tapControlSpinner.selectPosition(1, false);
                break;
            case 2:
                tapControlSpinner.selectPosition(2, false);
                break;
            case 3:
                tapControlSpinner.selectPosition(3, false);
                break;
            }
        } else {
            tapControlSpinner.selectPosition(4, false);
        }
        // Stored volume values and spinner positions differ: 0 selects disabled, 1 normal and 2
        // reverse, so a stored 1 shows position 0.
        switch (AppSettings.getPageVolumebuttonValue()) {
        case 0:
            volumeControlSpinner.selectPosition(2, false);
            break;
        case 1:
            volumeControlSpinner.selectPosition(0, false);
            break;
        case 2:
            volumeControlSpinner.selectPosition(1, false);
            break;
        }
    }

    /**
     * Asks for confirmation with the app title and the binding message. OK passes both flags to a
     * ConfirmClickListener for this popup, Cancel goes to an EmptyClickListener, and the back key
     * can also dismiss the dialog because it is cancelable.
     */
    public final void showBindingDialog(boolean fromfixed, boolean forceBinding) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.controller.getActivity());
        builder.setTitle(StringResourceIds.app_fullname);
        builder.setMessage(StringResourceIds.viewer_binding_message);
        builder.setPositiveButton(
            StringResourceIds.ok, new ConfirmClickListener(this, fromfixed, forceBinding));
        builder.setNegativeButton(StringResourceIds.cancel, new EmptyClickListener(this));
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Chooses each style button's top icon from orientation (spread picks the _l and facing
     * icons), binding direction and fixed layout. For a fixed book, scroll gets the _ver_ icon and
     * scroll2 gets style_scroll_facing_p in both orientations. For other books, scroll gets
     * style_scroll_l or _p when binding is true and the _ver_ icon otherwise, and scroll2 is left
     * unchanged.
     */
    public final void applyStyleButtons(
        boolean spread, boolean fixed, boolean binding, boolean animate) {
        if (spread) {
            if (binding) {
                applyButtonIcon(this.slideButton, DrawableIds.style_slide_right_facing, animate);
                applyButtonIcon(this.bookButton, DrawableIds.style_curl_right_facing, animate);
            } else {
                applyButtonIcon(this.slideButton, DrawableIds.style_slide_left_facing, animate);
                applyButtonIcon(this.bookButton, DrawableIds.style_curl_left_facing, animate);
            }
            if (fixed) {
                applyButtonIcon(this.scrollButton, DrawableIds.style_scroll_ver_l, animate);
                applyButtonIcon(this.scroll2Button, DrawableIds.style_scroll_facing_p, animate);
            } else if (binding) {
                applyButtonIcon(this.scrollButton, DrawableIds.style_scroll_l, animate);
            } else {
                applyButtonIcon(this.scrollButton, DrawableIds.style_scroll_ver_l, animate);
            }
            applyButtonIcon(this.simpleButton, DrawableIds.style_simple_l, animate);
        } else {
            if (binding) {
                applyButtonIcon(this.slideButton, DrawableIds.style_slide_right, animate);
                applyButtonIcon(this.bookButton, DrawableIds.style_curl_right, animate);
            } else {
                applyButtonIcon(this.slideButton, DrawableIds.style_slide_left, animate);
                applyButtonIcon(this.bookButton, DrawableIds.style_curl_left, animate);
            }
            if (fixed) {
                applyButtonIcon(this.scrollButton, DrawableIds.style_scroll_ver_p, animate);
                applyButtonIcon(this.scroll2Button, DrawableIds.style_scroll_facing_p, animate);
            } else if (binding) {
                applyButtonIcon(this.scrollButton, DrawableIds.style_scroll_p, animate);
            } else {
                applyButtonIcon(this.scrollButton, DrawableIds.style_scroll_ver_p, animate);
            }
            applyButtonIcon(this.simpleButton, DrawableIds.style_simple_p, animate);
        }
    }

    /**
     * Without animation, the icon is set at once as the button's top compound drawable. With
     * animation, a flip_horizontal animation is started and the icon is handed to a
     * DrawableAnimationListener instead of being set here.
     */
    public final void applyButtonIcon(TextView button, int icon, boolean animate) {
        if (animate) {
            Animation animation =
                AnimationUtils.loadAnimation(controller.getActivity(), AnimRes.flip_horizontal);
            animation.setAnimationListener(new DrawableAnimationListener(this, button, icon));
            button.startAnimation(animation);
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }

    /**
     * Switches the book form to binding 1, and sets the global binding to 2 only when per-book
     * binding is off. A layout type of 6 becomes 7 and other types are kept. The form then goes to
     * updateBookForm, the left binding button is selected and the icons are redrawn with
     * animation. spread and fixed are used only for the icons.
     */
    public final void setBinding(boolean spread, boolean fixed) {
        final HBBookForm form = ViewerBottomBarFragment.getPageView(this.controller).getBookForm();
        if (!AppSettings.isPageEachBookBinding()) {
            AppSettings.setPageBinding(2);
        }
        form.setBinding(1);
        if (form.getLayoutType() == 6) {
            form.setLayoutType(7);
        }
        ViewerBottomBarFragment.getViewerActivity(this.controller).getMainFragment().updateBookForm(form);
        selectChildById(ViewIds.viewer_layout_binding, ViewIds.viewer_button_binding_left);
        applyStyleButtons(spread, fixed, false, true);
    }

    /**
     * Stores style in one of four settings, picked the same way as in setupListeners. It then has
     * the main fragment reapply its book-form settings and then its display settings; no button is
     * changed here.
     */
    public final void selectStyle(int style) {
        boolean isComic = ViewerBottomBarFragment.getPageView(this.controller).getBookType() == 0;
        boolean isSpread =
            ViewerBottomBarFragment.getViewerActivity(this.controller).getMainFragment().isLandscape();
        if (isComic) {
            if (isSpread) {
                AppSettings.setPageStyleComicLand(style);
            } else {
                AppSettings.setPageStyleComicPort(style);
            }
        } else {
            if (isSpread) {
                AppSettings.setPageStyleTextLand(style);
            } else {
                AppSettings.setPageStyleTextPort(style);
            }
        }
        ViewerBottomBarFragment.getViewerActivity(this.controller).getMainFragment().applyBookFormSettings();
        ViewerBottomBarFragment.getViewerActivity(this.controller).getMainFragment().applyDisplaySettings();
    }

    /**
     * The four static methods below forward their arguments, in the same order, to the instance
     * method of the same name without "For".
     */
    public static void applyStyleButtonsFor(
        ViewerSettingsPopup instance,
        boolean isLandscape,
        boolean fixed,
        boolean right,
        boolean animate) {
        instance.applyStyleButtons(isLandscape, fixed, right, animate);
    }

    public static void setBindingFor(ViewerSettingsPopup instance,
        boolean isLandscape, boolean fixed) {
        instance.setBinding(isLandscape, fixed);
    }

    public static void showBindingDialogFor(
        ViewerSettingsPopup instance, boolean fromfixed, boolean forceBinding) {
        instance.showBindingDialog(fromfixed, forceBinding);
    }

    public static void selectStyleFor(ViewerSettingsPopup instance, int style) {
        instance.selectStyle(style);
    }

}
