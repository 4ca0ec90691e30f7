/*
 * Handles clicks in the bookshelf overflow popup. Rename and delete open a dialog for the shelf
 * held by the OverflowClickListener that created this listener, and the condition-change item
 * posts an edit event for that shelf. The fragment manager and book target are reached through
 * that owner's adapter and fragment.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class BookshelfMenuListener implements PopupMenu.OnMenuItemClickListener {
    
    public final OverflowClickListener owner;
    
    public BookshelfMenuListener(OverflowClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == 
                ViewIds.library_bookshlf_rename) {
            BookshelfDialogs.showRenameDialog(
                    owner.bookshelf, owner.adapter.fragment.getFragmentManager());
        } else if (item.getItemId() ==
                ViewIds.library_bookshelf_discard) {
            BookshelfDialogs.showDeleteDialog(owner.bookshelf, 
                    owner.adapter.fragment.getLibraryActivity().getBookTarget(),
                    owner.adapter.fragment.getFragmentManager());
        } else if (item.getItemId() ==
                ViewIds.library_condition_change) {
            // Posts a ShelfEditEvent carrying the clicked shelf through the shared executor
            // instead of opening any UI from here.
            SharedExecutorHolder.getSharedExecutor().post(
                    new LibraryLeftMenuFragment.ShelfEditEvent(owner.bookshelf));
            // Only this branch returns true. Rename and delete reach the final return false after
            // showing their dialog, and unknown items return false at once.
            return true;
        } else return false;
        return false;
    }
}
