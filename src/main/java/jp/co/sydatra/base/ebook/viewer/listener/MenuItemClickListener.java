/*
 * Navigates to the page given by the row index stored at construction, posting the request on the
 * shared executor. It then hides the whole viewer overlay instead of returning to its main
 * section.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment;

public class MenuItemClickListener implements View.OnClickListener {
    public final ViewerLeftMenuFragment.MenuAdapter adapter;
    public final int index;

    public MenuItemClickListener(ViewerLeftMenuFragment.MenuAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The index is passed unchanged as the target page.
        SharedExecutorHolder.getSharedExecutor().post(new ViewerMainOverlayFragment.NavigatePageRequest(index));
        ViewerLeftMenuFragment.getViewer(adapter.fragment).getOverlay().hideOverlay();
    }
}
