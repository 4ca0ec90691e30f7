package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;

/**
 * Handles the bookmark popup menu selection. Item id 0 asks the left menu fragment to confirm
 * deleting the bookmark stored in the owning click listener.
 */
public class BookmarkMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final BookmarkMenuClickListener menu;

    public BookmarkMenuItemListener(BookmarkMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                ViewerLeftMenuFragment.confirmDeleteBookmark(this.menu.menuFragment.fragment, this.menu.bookmark);
                break;
        }
        // Returns false in every case, telling PopupMenu the click was not consumed here.
        return false;
    }
}
