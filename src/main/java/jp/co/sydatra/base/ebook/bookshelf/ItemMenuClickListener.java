/*
 * Opens a popup menu anchored to the edit control of a left menu item when it is clicked. The
 * bookshelf and secret positions share one menu resource and the smart position uses another. The
 * chosen entry is handled by ItemPopupMenuListener, which reads the shelf from the PageState
 * callback.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import jp.co.sydatra.base.ebook.MenuRes;
import jp.co.sydatra.base.ebook.menu.PageState;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class ItemMenuClickListener implements View.OnClickListener {
    public final LibraryLeftMenuFragment.LibraryMenuAdapter menu;
    public final LibraryLeftMenuFragment.ItemViewHolder holder;
    public final int position;
    public final PageState callback;

    public ItemMenuClickListener(final LibraryLeftMenuFragment.LibraryMenuAdapter menu, final LibraryLeftMenuFragment.ItemViewHolder holder, final int position, final PageState callback) {
        this.menu = menu;
        this.holder = holder;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        final androidx.appcompat.widget.PopupMenu popup = new androidx.appcompat.widget.PopupMenu(this.menu.fragment.getActivity(), this.holder.edit);
        if (this.position == LibraryLeftMenuFragment.getBookshelfIndex(this.menu.fragment) || this.position == LibraryLeftMenuFragment.getSecretIndex(this.menu.fragment)) {
            popup.inflate(MenuRes.library_leftmenu_item_popupmenu);
        } else if (this.position == LibraryLeftMenuFragment.getSmartIndex(this.menu.fragment)) {
            popup.inflate(MenuRes.smartlibrary_leftmenu_item_popupmenu);
        }
        popup.setOnMenuItemClickListener(new ItemPopupMenuListener(this));
        popup.show();
    }
}
