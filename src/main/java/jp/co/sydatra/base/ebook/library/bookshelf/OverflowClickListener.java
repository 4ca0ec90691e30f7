/*
 * Opens the smart bookshelf popup menu on an overflow click and passes item clicks to a
 * BookshelfMenuListener. That listener reads this object's adapter and bookshelf.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import jp.co.sydatra.base.ebook.MenuRes;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;

public class OverflowClickListener implements View.OnClickListener {
    
    public final SmartBookshelfAdapter adapter;
    public final BookShelfModel bookshelf;
    
    public OverflowClickListener(SmartBookshelfAdapter adapter, BookShelfModel bookshelf) {
        this.adapter = adapter;
        this.bookshelf = bookshelf;
    }

    @Override
    public void onClick(View v) {
        // A new popup is built on each click and anchored to the clicked view, so it appears next
        // to that row's button.
        PopupMenu popup = new PopupMenu(adapter.fragment.getActivity(), v);
        popup.inflate(MenuRes.library_selector_smartbookshelf_menu);
        popup.setOnMenuItemClickListener(new BookshelfMenuListener(this));
        popup.show();
    }
}
