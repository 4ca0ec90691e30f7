/*
 * Handles the larger, smaller and default text size buttons of the viewer menu popup. Each button
 * reads the page view's book form and computes a new text scale. Only when the new scale differs
 * from the current one does it save the scale globally (unless sizes are kept per book), write it
 * into the book form, push the form to the main fragment and refresh the popup's controls.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.ebook.core.common.config.HBBookForm;

public class TextSizeClickListener
        implements View.OnClickListener {

    public final ViewerMenuPopup popup;


    public TextSizeClickListener(ViewerMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.viewer_button_textsize_larger) {
                HBBookForm bookForm =
                        ViewerBottomBarFragment.getPageView(popup.host).getBookForm();
                float scale = bookForm.getTextScale();
                // The scale goes up in steps of 0.1 and is capped at 2.0. For example, 1.95
                // becomes 2.0, and at 2.0 the result equals the current scale, so nothing changes.
                float newscale = scale + 0.1f;
                newscale = Math.min(newscale, 2.0f);

                if (newscale != scale) {
                    // When per-book sizes are on, the scale lives only in the book form and not in
                    // the shared setting.
                    if (!AppSettings.isPageEachBookFontSize()) {
                        AppSettings.setPageFontSize(newscale);
                    }

                    bookForm.setTextScale(newscale);
                    ViewerBottomBarFragment.getViewerActivity(popup.host)
                            .getMainFragment().updateBookForm(bookForm);
                    // setupListeners rereads the scale to update the percentage label and the
                    // button states.
                    popup.setupListeners();
                }
            } else if (id == ViewIds.viewer_button_textsize_smaller) {
                HBBookForm bookForm =
                        ViewerBottomBarFragment.getPageView(popup.host).getBookForm();
                float scale = bookForm.getTextScale();
                // The scale goes down in steps of 0.1 with a floor of 0.5. For example, 0.55 gives
                // 0.45, which is raised to 0.5.
                float newscale = scale - 0.1f;
                newscale = Math.max(newscale, 0.5f);

                if (newscale != scale) {
                    if (!AppSettings.isPageEachBookFontSize()) {
                        AppSettings.setPageFontSize(newscale);
                    }

                    bookForm.setTextScale(newscale);
                    ViewerBottomBarFragment.getViewerActivity(popup.host)
                            .getMainFragment().updateBookForm(bookForm);
                    popup.setupListeners();
                }
            } else if (id == ViewIds.viewer_button_textsize_default) {
                HBBookForm bookForm =
                        ViewerBottomBarFragment.getPageView(popup.host).getBookForm();
                float scale = bookForm.getTextScale();

                if (1.0f != scale) {
                    if (!AppSettings.isPageEachBookFontSize()) {
                        AppSettings.setPageFontSize(1.0f);
                    }

                    bookForm.setTextScale(1.0f);
                    ViewerBottomBarFragment.getViewerActivity(popup.host)
                            .getMainFragment().updateBookForm(bookForm);
                    popup.setupListeners();
                }
            }
    }

}
