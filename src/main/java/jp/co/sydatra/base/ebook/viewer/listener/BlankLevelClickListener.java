/*
 * Applies the margin size chosen in the viewer menu. The tapped button sets a blank level and a
 * matching global margin, which are stored either in the current book's form or in app settings.
 * The popup then marks that button as selected, and the main fragment applies the layout again.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.ebook.core.common.config.HBBookForm;

public class BlankLevelClickListener implements View.OnClickListener {
    public final ViewerMenuPopup holder;

    public BlankLevelClickListener(ViewerMenuPopup holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Stays 0 for any other view id, which makes the whole click do nothing. For example, the
        // large button gives blank level 3 and margin 2.
        int blankLevel = 0;
        // the shared page margin setting uses 0 for normal, 1 for small and 2 for large
        int pageMargin = 0;

        int id = view.getId();
        if (id == ViewIds.viewer_button_blank_small) {
            blankLevel = 1;
            pageMargin = 1;
        } else if (id == ViewIds.viewer_button_blank_normal) {
            blankLevel = 2;
            pageMargin = 0;
        } else if (id == ViewIds.viewer_button_blank_large) {
            blankLevel = 3;
            pageMargin = 2;
        }
        if (blankLevel > 0) {
            // This is the per-book setting: only this book's form changes, and the global margin
            // is left as it is.
            if (AppSettings.isPageEachBookLineSpace()) {
                HBBookForm form = ViewerBottomBarFragment.getPageView(holder.host).getBookForm();
                form.setBlankLevel(blankLevel);
                ViewerBottomBarFragment.viewerActivityOf(holder.host).getMainFragment().updateBookForm(form);
            } else {
                AppSettings.setPageMargin(pageMargin);
            }
            holder.selectChildById(ViewIds.viewer_layout_blank, id);
            ViewerBottomBarFragment.viewerActivityOf(holder.host).getMainFragment().applyBookFormSettings();
        }
    }
}
