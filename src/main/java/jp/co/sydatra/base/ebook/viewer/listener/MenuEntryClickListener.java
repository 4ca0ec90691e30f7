/*
 * Jumps the reader to the page of the annotation at a fixed list position when its left-menu entry
 * is clicked, then closes the drawer menus. The page change is not made directly: a
 * NavigatePageRequest carrying the page number is posted to the shared executor.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment;
import jp.co.sydatra.base.ebook.annotation.AnnotationMark;

public class MenuEntryClickListener implements View.OnClickListener
{

    public final ViewerLeftMenuFragment.MenuAdapter menuContext;
    public final int index;

    public MenuEntryClickListener(ViewerLeftMenuFragment.MenuAdapter menuContext, int index) {
        this.menuContext = menuContext;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // index was fixed when the listener was created, but the list is read at click time, so
        // the entry must still sit at that position.
        AnnotationMark mark =
            ViewerLeftMenuFragment.getAnnotations(menuContext.fragment).get(index);
        int pageNumber = mark.getPageNumber();
        SharedExecutorHolder.getSharedExecutor()
            .post(new ViewerMainOverlayFragment.NavigatePageRequest(pageNumber));
        ViewerLeftMenuFragment.getViewerActivity(menuContext.fragment).getDrawerLayout().closeMenus();
    }
}
