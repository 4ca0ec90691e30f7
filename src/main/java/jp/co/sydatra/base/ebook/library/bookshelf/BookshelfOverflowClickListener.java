/*
 * Opens the overflow popup for one shelf row in the selector list. A new PopupMenu is made on each
 * click, anchored to the tapped view. Its item handler gets this listener so it can reach the
 * row's shelf and the adapter's fragment.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import jp.co.sydatra.base.ebook.MenuRes;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;

public class BookshelfOverflowClickListener implements View.OnClickListener {
    public final BookshelvesAdapter adapter;
    public final BookShelfModel bookshelf;

    public BookshelfOverflowClickListener(final BookshelvesAdapter adapter, final BookShelfModel bookshelf) {
        this.adapter = adapter;
        this.bookshelf = bookshelf;
    }

    @Override
    public void onClick(final View view) {
        final PopupMenu popupMenu = new PopupMenu(this.adapter.fragment.getActivity(), view);
        popupMenu.inflate(MenuRes.library_selector_bookshelf_menu);
        // The handler reads bookshelf and adapter from this object, so both fields must stay set
        // for the life of the popup.
        popupMenu.setOnMenuItemClickListener(new BookshelfMenuItemClickListener(this));
        popupMenu.show();
    }
}
