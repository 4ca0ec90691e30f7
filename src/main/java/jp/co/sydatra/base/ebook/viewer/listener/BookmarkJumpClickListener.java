/*
 * Jumps the viewer to a bookmarked page. It reads the page index of the bookmark at the stored
 * position and posts a NavigatePageRequest on the shared executor. It then switches the overlay
 * back to the MAIN section.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerOverlay;

public class BookmarkJumpClickListener implements View.OnClickListener {
    public final ThumbnailAdapter adapter;
    public final int position;

    public BookmarkJumpClickListener(ThumbnailAdapter adp, int pos) {
        this.adapter = adp;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        // The index comes from the host's bookmarks.getBookmarks() list at click time, not from
        // the adapter's items list.
        int pageIndex = this.adapter.host.bookmarks.getBookmarks().get(this.position).getPageIndex();
        SharedExecutorHolder.getSharedExecutor().post(
                new ViewerMainOverlayFragment.NavigatePageRequest(pageIndex));
        adapter.host.getViewerActivity().getOverlay().showSection(ViewerOverlay.Section.MAIN, null);
    }
}
