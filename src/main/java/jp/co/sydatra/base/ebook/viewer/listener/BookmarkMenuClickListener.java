/*
 * Shows a popup menu for one bookmark in the left menu, anchored to the clicked view. The popup
 * has a single entry with item id 0. A BookmarkMenuItemListener that holds this listener handles
 * the selection, reading its menuFragment and bookmark fields.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;
import jp.co.sydatra.base.ebook.annotation.AnnotationRecord;

public class BookmarkMenuClickListener implements View.OnClickListener {
    public final ViewerLeftMenuFragment.MenuAdapter menuFragment;
    public final AnnotationRecord bookmark;

    public BookmarkMenuClickListener(ViewerLeftMenuFragment.MenuAdapter menu, AnnotationRecord bookmark) {
        this.menuFragment = menu;
        this.bookmark = bookmark;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(this.menuFragment.fragment.getActivity(), v);
        // Group 0, id 0, order 0. The item listener switches on the id 0.
        popup.getMenu().add(0, 0, 0, jp.co.sydatra.base.ebook.StringResourceIds.viewer_delete_bookmark);
        popup.setOnMenuItemClickListener(new BookmarkMenuItemListener(this));
        popup.show();
    }
}
