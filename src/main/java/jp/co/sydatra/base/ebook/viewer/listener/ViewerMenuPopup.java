/*
 * Builds the viewer's bottom bar settings popup for line spacing, text size and font, and keeps
 * its controls in step with the current settings. The constructor first runs setupContent, which
 * sets the background and attaches the click listeners and the font adapter once. It then calls
 * setupListeners, which the listeners also call again after each change. setupListeners reselects
 * the spacing button, the font position and the percentage label, and enables or disables the
 * controls according to the view mode.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.ViewUtils;
import jp.co.sydatra.base.ebook.popup.SpinnerPopup;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.DisplayUtils;
import jp.co.sydatra.base.ebook.util.DownloadItem;
import jp.co.sydatra.base.ebook.view.widget.SimpleSpinner;

public class ViewerMenuPopup
        extends SpinnerPopup {

    public final ViewerBottomBarFragment host;


    public ViewerMenuPopup(ViewerBottomBarFragment host, Context context, int spinnerRes) {
        super(context, spinnerRes, true);
        // host must be set before the setup calls below because both of them read it. Calling them
        // earlier would reach a null host.
        this.host = host;
        // set up once the owner is known (SpinnerPopup's skipSetup)
        setupContent();
        setupListeners();
    }

    @Override
    public void setupContent() {
        setBackgroundDrawable(ContextCompat
                .getDrawable(getPopupContext(), DrawableIds.bottom_menu_popup_background));

        // 表示フォント設定スピナーに選択肢とリスナを設定
        SimpleSpinner fontSpinner = (SimpleSpinner) findContentView(ViewIds.viewer_spinner_font);

        // 行間
        ViewGroup blankLevelLayout = (ViewGroup) findContentView(ViewIds.viewer_layout_blank);
        ViewerBottomBarFragment.setClickListenerRecursive(blankLevelLayout,
                new BlankLevelClickListener(this));

        // 文字サイズ
        ViewUtils.setSelectedState(findContentView(ViewIds.viewer_text_textsize_value), true);
        // The same listener instance is attached recursively across the layout, so
        // TextSizeClickListener tells its buttons apart by view id.
        ViewGroup textSizeLayout = (ViewGroup) findContentView(ViewIds.viewer_layout_textsize);
        ViewerBottomBarFragment.setClickListenerRecursive(textSizeLayout,
                new TextSizeClickListener(this));

        // フォント指定
        boolean isNightMode = DisplayUtils.isNightMode(host.getActivity());
        ColorMatrixColorFilter filter = ViewerBottomBarFragment.getNegativeColorFilter();
        // The adapter's backing objects and its image list are both the font list's priority
        // values, one per font in AppConfig.fontList order. Spinner position i therefore maps to
        // fontList entry i, as FontSpinnerListener expects.
        List priorities = new ArrayList();
        for (DownloadItem item : AppConfig.fontList) {
            priorities.add(item.getPriority());
        }

        fontSpinner.setAdapter(new ImageSpinnerAdapter(this, host.getActivity(),
                LayoutRes.spinner_image_item, priorities, priorities, isNightMode,
                filter));
        fontSpinner.setOnItemSelectedListener(new FontSpinnerListener(this, fontSpinner));
    }

    @Override
    public void setupListeners() {
        // The controls are enabled only when getViewMode2 returns 2. Any other value marks the
        // viewer busy and disables the buttons and the spinner.
        final boolean isBuzy = ViewerBottomBarFragment.getViewerActivity(host).getViewMode2()
                != 2;

        SimpleSpinner fontSpinner = (SimpleSpinner) findContentView(ViewIds.viewer_spinner_font);

        // With per-book line spacing, the selected button follows the book form's blank level: 1
        // is small, 2 is normal and 3 is large. Any other level selects nothing.
        if (AppSettings.isPageEachBookLineSpace()) {
            int paddingLevel =
                    ViewerBottomBarFragment.getPageView(host)
                            .getBookForm().getBlankLevel();
            switch (paddingLevel) {
            case 1:
                selectChildById(ViewIds.viewer_layout_blank,
                        ViewIds.viewer_button_blank_small);
                break;

            case 2:
                selectChildById(ViewIds.viewer_layout_blank,
                        ViewIds.viewer_button_blank_normal);
                break;

            case 3:
                selectChildById(ViewIds.viewer_layout_blank,
                        ViewIds.viewer_button_blank_large);
                break;

            default:
                break;
            }

        } else {
            // Otherwise the global page margin is used with a different mapping: 1 is small, 0 is
            // normal and 2 is large. For example, margin 0 selects the normal button.
            switch (AppSettings.getPageMargin()) {
            case 1:
                selectChildById(ViewIds.viewer_layout_blank,
                        ViewIds.viewer_button_blank_small);
                break;

            case 0:
                selectChildById(ViewIds.viewer_layout_blank,
                        ViewIds.viewer_button_blank_normal);
                break;

            case 2:
                selectChildById(ViewIds.viewer_layout_blank,
                        ViewIds.viewer_button_blank_large);
                break;

            default:
                break;
            }
        }

        ViewUtils.setEnabledWithAlpha(
                findContentView(ViewIds.viewer_button_blank_small), !isBuzy);
        ViewUtils.setEnabledWithAlpha(
                findContentView(ViewIds.viewer_button_blank_normal), !isBuzy);
        ViewUtils.setEnabledWithAlpha(
                findContentView(ViewIds.viewer_button_blank_large), !isBuzy);

        // The bounds check skips the selection when the saved index exceeds the spinner's item
        // count.
        if (AppSettings.getPageFontindex() < fontSpinner.getCount()) {
            fontSpinner.selectPosition(AppSettings.getPageFontindex(), false);
        }

        ViewUtils.setEnabledWithAlpha(fontSpinner, !isBuzy);

        // The label shows the per-book scale or the global one, rounded to a whole percent. For
        // example, 1.1 gives 110% and 0.9000001 gives 90%.
        float scale = AppSettings.isPageEachBookFontSize() ?
                ViewerBottomBarFragment.getPageView(host).getBookForm().getTextScale()
                : AppSettings.getPageFontSize();
        String text = String.valueOf(Math.round(scale * 100)) + "%";
        ((TextView) findContentView(ViewIds.viewer_text_textsize_value))
                .setText(text);

        ViewUtils.setEnabledWithAlpha(
                findContentView(ViewIds.viewer_button_textsize_default), !isBuzy);
        ViewUtils.setEnabledWithAlpha(
                findContentView(ViewIds.viewer_button_textsize_smaller), !isBuzy);
        ViewUtils.setEnabledWithAlpha(
                findContentView(ViewIds.viewer_button_textsize_larger), !isBuzy);
    }

}
