/*
 * Opens the overflow popup for one shelf on a bookshelf page. A new PopupMenu is made on each
 * click, anchored to the tapped view, using the same menu as the selector list. Its item handler
 * reads this object's shelf and adapter.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import jp.co.sydatra.base.ebook.MenuRes;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;

public class PageBookshelfOverflowClickListener implements View.OnClickListener {

    public final BookshelfPageAdapter adapter;
    public final BookShelfModel bookshelf;

    public PageBookshelfOverflowClickListener(final BookshelfPageAdapter adapter, final BookShelfModel bookshelf) {
        this.adapter = adapter;
        this.bookshelf = bookshelf;
    }

    @Override
    public void onClick(final View view) {
        final PopupMenu popupMenu = new PopupMenu(this.adapter.fragment.getActivity(), view);
        popupMenu.inflate(MenuRes.library_selector_bookshelf_menu);
        popupMenu.setOnMenuItemClickListener(new PageBookshelfMenuItemClickListener(this));
        popupMenu.show();
    }
}
