/*
 * Navigates to a fixed page from the left menu. The stored index is itself the page index, so no
 * item lookup happens. It is posted as a NavigatePageRequest on the shared executor, and then the
 * drawer menus close.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment;

public class OverlayClickListener implements View.OnClickListener {
    public final ViewerLeftMenuFragment.MenuAdapter menuFragment;
    public final int index;

    public OverlayClickListener(ViewerLeftMenuFragment.MenuAdapter menu, int index) {
        this.menuFragment = menu;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        SharedExecutorHolder.getSharedExecutor().post(
                new ViewerMainOverlayFragment.NavigatePageRequest(this.index));
        ViewerLeftMenuFragment.getViewerActivity(this.menuFragment.fragment).getDrawerLayout().closeMenus();
    }
}
