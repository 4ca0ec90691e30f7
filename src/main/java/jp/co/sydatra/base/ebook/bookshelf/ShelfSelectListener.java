/*
 * Handles the choice in a shelf picker by asking the shelf manager to delete listener.shelf,
 * passing the chosen BookShelfModel as the second argument. After a successful delete, if the
 * current content is a library fragment, it either switches to the default bookshelf (when the
 * deleted shelf is the one on screen) or reloads the shown shelf. It then refreshes the menu's
 * current books.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.List;

import androidx.fragment.app.Fragment;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class ShelfSelectListener implements BaseDialogFragment.Callback {

    public final MoveBookToShelfListener listener;
    public final List shelves;

    public ShelfSelectListener(MoveBookToShelfListener listener, List shelves) {
        this.listener = listener;
        this.shelves = shelves;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment fragment, int which) {
        // which indexes the list directly, so the list must follow the dialog's item order. A
        // false return leaves the screen unchanged.
        if (LibraryLeftMenuFragment.getShelfManager(this.listener.fragment).deleteBookShelf(this.listener.shelf, (BookShelfModel) this.shelves.get(which))) {
            Fragment hostFragment = LibraryLeftMenuFragment.getCurrentContent(this.listener.fragment);
            if (hostFragment instanceof LibraryBaseFragment) {
                LibraryBaseFragment library = (LibraryBaseFragment) hostFragment;
                BookShelfModel data = library.getLibraryData();
                // Compared by identity. When the displayed shelf is the deleted one, a reload
                // event for the default bookshelf replaces it instead of reloading it.
                if (this.listener.shelf == data) {
                    SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.ShelfReloadEvent(LibraryLeftMenuFragment.getShelfManager(this.listener.fragment).getDefaultBookShelf()));
                } else {
                    library.reloadLibraryData();
                }
                // Runs after either branch, but only when the content is a LibraryBaseFragment.
                this.listener.fragment.refreshCurrentBooks();
            }
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }
}
