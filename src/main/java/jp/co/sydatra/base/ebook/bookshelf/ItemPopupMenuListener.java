/*
 * Handles a choice from a left menu item's popup. It gets the shelf model from the PageState kept
 * by ItemMenuClickListener, then renames it, requests its deletion, or posts a shelf edit event
 * for a condition change.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.MenuItem;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class ItemPopupMenuListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public final ItemMenuClickListener owner;

    public ItemPopupMenuListener(final ItemMenuClickListener yc) {
        this.owner = yc;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        final BookShelfModel shelf = this.owner.callback.getAdapter();
        // With no shelf, or an unmatched menu id, it returns false so the click is not consumed.
        if (shelf != null) {
            if (item.getItemId() == ViewIds.library_bookshlf_rename) {
                this.owner.menu.fragment.showRenameDialog(shelf);
                return true;
            }
            if (item.getItemId() == ViewIds.library_bookshelf_discard) {
                LibraryLeftMenuFragment.LibraryMenuAdapter.requestShelfDelete(this.owner.menu, shelf);
                return true;
            }
            if (item.getItemId() == ViewIds.library_condition_change) {
                SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.ShelfEditEvent(shelf));
                return true;
            }
        }
        return false;
    }
}
