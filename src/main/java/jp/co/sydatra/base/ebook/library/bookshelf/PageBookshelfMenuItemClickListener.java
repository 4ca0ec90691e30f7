/*
 * Turns a choice from a shelf's overflow popup on a bookshelf page into the rename or delete
 * dialog. It works like the selector-list version, but reads the shelf and the fragment through a
 * BookshelfPageAdapter.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import jp.co.sydatra.base.ebook.ViewIds;

public class PageBookshelfMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final PageBookshelfOverflowClickListener clickListener;

    public PageBookshelfMenuItemClickListener(final PageBookshelfOverflowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        if (menuItem.getItemId() == ViewIds.library_bookshlf_rename) {
            BookshelfDialogs.showRenameDialog(this.clickListener.bookshelf, this.clickListener.adapter.fragment.getFragmentManager());
        } else if (menuItem.getItemId() == ViewIds.library_bookshelf_discard) {
            // The BookShelfManager for deletion comes from the library activity's getBookTarget.
            BookshelfDialogs.showDeleteDialog(this.clickListener.bookshelf, this.clickListener.adapter.fragment.getLibraryActivity().getBookTarget(), this.clickListener.adapter.fragment.getFragmentManager());
        }
        // Every item returns false, so the click is never reported as consumed.
        return false;
    }
}
