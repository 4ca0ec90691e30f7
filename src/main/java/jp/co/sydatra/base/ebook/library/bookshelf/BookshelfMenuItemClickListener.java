/*
 * Turns a choice from a shelf's overflow popup in the selector list into the rename or delete
 * dialog. The shelf and the fragment come from the overflow listener that built the popup.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import jp.co.sydatra.base.ebook.ViewIds;

public class BookshelfMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final BookshelfOverflowClickListener clickListener;

    public BookshelfMenuItemClickListener(final BookshelfOverflowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        if (menuItem.getItemId() == ViewIds.library_bookshlf_rename) {
            BookshelfDialogs.showRenameDialog(this.clickListener.bookshelf, this.clickListener.adapter.fragment.getFragmentManager());
        } else if (menuItem.getItemId() == ViewIds.library_bookshelf_discard) {
            // The BookShelfManager used for deletion is the one the library activity returns from
            // getBookTarget.
            BookshelfDialogs.showDeleteDialog(this.clickListener.bookshelf, this.clickListener.adapter.fragment.getLibraryActivity().getBookTarget(), this.clickListener.adapter.fragment.getFragmentManager());
        }
        // False is returned for every item, including the two handled ones, so the click is never
        // reported as consumed.
        return false;
    }
}
