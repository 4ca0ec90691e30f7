/*
 * Navigates to the page of one left-menu item. On click it looks up the item at the stored
 * position in the fragment's items list and reads its page index. It posts a NavigatePageRequest
 * to the shared executor, then closes the drawer menus.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment;
import jp.co.sydatra.base.ebook.annotation.AnnotationRecord;

public class MainOverlayClickListener implements View.OnClickListener {
    public final ViewerLeftMenuFragment.MenuAdapter menuFragment;
    public final int position;

    public MainOverlayClickListener(ViewerLeftMenuFragment.MenuAdapter menu, int position) {
        this.menuFragment = menu;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The lookup runs at click time, so the page comes from the list as it stands when
        // clicked. A position beyond the list's end would fail here.
        int pageIndex = ViewerLeftMenuFragment.getItems(this.menuFragment.fragment).get(this.position).getPageIndex();
        SharedExecutorHolder.getSharedExecutor().post(
                new ViewerMainOverlayFragment.NavigatePageRequest(pageIndex));
        ViewerLeftMenuFragment.getViewerActivity(menuFragment.fragment).getDrawerLayout().closeMenus();
    }
}
