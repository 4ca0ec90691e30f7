/*
 * Applies a fixed text scale, captured when the listener is built, to the current book when its
 * option view is tapped.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.page.ViewerOverlay;
import jp.co.sydatra.ebook.core.common.HBPageView;
import jp.co.sydatra.ebook.core.common.config.HBBookForm;

public class TextScaleClickListener implements View.OnClickListener {
    public final ViewerOverlay overlay;
    public final float textScale;

    public TextScaleClickListener(ViewerOverlay viewerOverlay, float f) {
        this.overlay = viewerOverlay;
        this.textScale = f;
    }

    @Override
    public void onClick(View view) {
        HBPageView readerView = this.overlay.getViewerActivity().getReaderView();
        HBBookForm bookForm = readerView.getBookForm();
        int bookType = readerView.getBookType();
        // Only book type 1 reacts; for other types the tap does nothing and the view stays shown.
        // The global font size is saved only when per-book sizing is off, but the book form is
        // updated either way.
        if (bookType == 1) {
            if (!AppSettings.isPageEachBookFontSize()) {
                AppSettings.setPageFontSize(this.textScale);
            }
            bookForm.setTextScale(this.textScale);
            this.overlay.getViewerActivity().getMainFragment().updateBookForm(bookForm);
            view.setVisibility(View.GONE);
        }
    }
}
