/*
 * On click, reports the group and item ids fixed at construction to the menu adapter's listener
 * through onRangeMoved; with no listener set, the click does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class SortOrderClickListener implements View.OnClickListener {
    public final LibraryLeftMenuFragment.LibraryMenuAdapter menu;
    public final int groupId;
    public final int itemId;

    public SortOrderClickListener(final LibraryLeftMenuFragment.LibraryMenuAdapter menu, final int groupId, final int itemId) {
        this.menu = menu;
        this.groupId = groupId;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after construction still gets the call.
        if (this.menu.listener != null) {
            this.menu.listener.onRangeMoved(this.groupId, this.itemId);
        }
    }
}
