/*
 * Posts a navigate request for the thumbnail's page on the shared executor and returns the viewer
 * overlay to its main section.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerOverlay;

public class ThumbnailPageClickListener implements View.OnClickListener {
    public final ThumbnailGridAdapter adapter;
    /**
     * Holds the page index after the grid adapter's right-to-left mirroring, not the raw adapter
     * position.
     */
    public final int pageIndex;

    public ThumbnailPageClickListener(ThumbnailGridAdapter adapter, int pageIndex) {
        this.adapter = adapter;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onClick(View v) {
        SharedExecutorHolder.getSharedExecutor().post(new ViewerMainOverlayFragment.NavigatePageRequest(pageIndex));
        adapter.fragment.getViewerActivity().getOverlay().showSection(ViewerOverlay.Section.MAIN, null);
    }
}
