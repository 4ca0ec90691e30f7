/*
 * Turns a tap on an annotation list row into page navigation: it posts a navigate request for the
 * entry's page on the shared executor, then switches the viewer overlay back to its main section.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerOverlay;
import jp.co.sydatra.base.ebook.annotation.AnnotationMark;

public class BookmarkClickListener implements View.OnClickListener {
    public final AnnotationListAdapter owner;
    public final AnnotationMark entry;

    public BookmarkClickListener(AnnotationListAdapter owner, AnnotationMark entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        // The target page comes from the mark stored at construction, not from the tapped view.
        SharedExecutorHolder.getSharedExecutor().post(new ViewerMainOverlayFragment.NavigatePageRequest(entry.getPageNumber()));
        owner.fragment.getViewerActivity().getOverlay().showSection(ViewerOverlay.Section.MAIN, null);
    }
}
