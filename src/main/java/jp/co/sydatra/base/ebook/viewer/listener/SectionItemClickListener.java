/*
 * Navigates to the page of a left-menu section entry, then hides the viewer overlay. The row index
 * is not used as the page itself. It is looked up in the fragment's section list at click time,
 * and that entry's page index is posted on the shared executor.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment;
import jp.co.sydatra.base.ebook.annotation.PageSearchResult;

public class SectionItemClickListener implements View.OnClickListener {
    public final ViewerLeftMenuFragment.MenuAdapter adapter;
    public final int index;

    public SectionItemClickListener(ViewerLeftMenuFragment.MenuAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        SharedExecutorHolder.getSharedExecutor().post(new ViewerMainOverlayFragment.NavigatePageRequest(
                ViewerLeftMenuFragment.getMenuSection(adapter.fragment)
                        .get(index).getPageIndex()));
        ViewerLeftMenuFragment.getViewer(adapter.fragment).getOverlay().hideOverlay();
    }
}
