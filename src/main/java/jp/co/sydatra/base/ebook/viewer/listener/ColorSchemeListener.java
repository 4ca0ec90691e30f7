/*
 * Applies one of four page colour schemes chosen from a row of buttons. The tapped button is
 * marked selected in its container, and the matching index 0 to 3 is either applied as a filter on
 * the current book or saved as the global page colour. The main fragment then reapplies its
 * display settings.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;
import android.view.animation.AnimationUtils;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.ui.ViewUtils;

public class ColorSchemeListener implements View.OnClickListener {
    public final BrightnessPopup host;

    public ColorSchemeListener(BrightnessPopup host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The branches differ only in button id and index: none 0, sepia 1, low contrast 2, invert
        // 3; an id outside these four is ignored.
        if (id == ViewIds.button_color_none) {
            host.selectChildById(ViewIds.viewer_layout_color, id);
            // With per-book themes on, the index goes to the main fragment's page filter and the
            // global setting is left unchanged; otherwise it is saved as the colour for all books.
            if (AppSettings.isPageEachBookTheme()) {
                ViewerBottomBarFragment.getViewerActivity(host.viewer).getMainFragment().applyPageFilter(0);
            } else {
                AppSettings.setPageColor(0);
            }
            // Runs in both cases, so the page picks up either the new filter or the newly saved
            // colour.
            ViewerBottomBarFragment.getViewerActivity(host.viewer).getMainFragment().applyDisplaySettings();
            ViewUtils.startAnimationIfShown(v, AnimationUtils.loadAnimation(host.viewer.getActivity(), AnimRes.scale_in_over));
        } else if (id == ViewIds.button_color_sepia) {
            host.selectChildById(ViewIds.viewer_layout_color, id);
            if (AppSettings.isPageEachBookTheme()) {
                ViewerBottomBarFragment.getViewerActivity(host.viewer).getMainFragment().applyPageFilter(1);
            } else {
                AppSettings.setPageColor(1);
            }
            ViewerBottomBarFragment.getViewerActivity(host.viewer).getMainFragment().applyDisplaySettings();
            ViewUtils.startAnimationIfShown(v, AnimationUtils.loadAnimation(host.viewer.getActivity(), AnimRes.scale_in_over));
        } else if (id == ViewIds.button_color_lowcontrast) {
            host.selectChildById(ViewIds.viewer_layout_color, id);
            if (AppSettings.isPageEachBookTheme()) {
                ViewerBottomBarFragment.getViewerActivity(host.viewer).getMainFragment().applyPageFilter(2);
            } else {
                AppSettings.setPageColor(2);
            }
            ViewerBottomBarFragment.getViewerActivity(host.viewer).getMainFragment().applyDisplaySettings();
            ViewUtils.startAnimationIfShown(v, AnimationUtils.loadAnimation(host.viewer.getActivity(), AnimRes.scale_in_over));
        } else if (id == ViewIds.button_color_invert) {
            host.selectChildById(ViewIds.viewer_layout_color, id);
            if (AppSettings.isPageEachBookTheme()) {
                ViewerBottomBarFragment.getViewerActivity(host.viewer).getMainFragment().applyPageFilter(3);
            } else {
                AppSettings.setPageColor(3);
            }
            ViewerBottomBarFragment.getViewerActivity(host.viewer).getMainFragment().applyDisplaySettings();
            ViewUtils.startAnimationIfShown(v, AnimationUtils.loadAnimation(host.viewer.getActivity(), AnimRes.scale_in_over));
        }
    }
}
