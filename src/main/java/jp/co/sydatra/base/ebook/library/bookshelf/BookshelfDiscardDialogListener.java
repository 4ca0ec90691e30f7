/*
 * Handles the answer to the delete-shelf confirmation for shelves without reserved books. Neutral
 * deletes the shelf and its books. If the main library frame was showing that shelf, a reload of
 * the default shelf is posted. Positive builds a list of every other shelf and opens a picker;
 * BookshelfMoveTargetListener finishes the delete once a target is picked. Any other button, and
 * cancelling, do nothing.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfManager;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public final class BookshelfDiscardDialogListener implements BaseDialogFragment.Callback {
    public final BookShelfManager bookShelfManager;
    public final BookShelfModel bookshelf;
    public final FragmentManager fragment;

    public BookshelfDiscardDialogListener(final BookShelfManager bookShelfManager,
            final BookShelfModel bookshelf, final FragmentManager fragment) {
        this.bookShelfManager = bookShelfManager;
        this.bookshelf = bookshelf;
        this.fragment = fragment;
    }

    @Override
    public void onDialogCancelled(final BaseDialogFragment baseDialogFragment) {
    }

    @Override
    public void onDialogItemSelected(final BaseDialogFragment baseDialogFragment, final int n) {

        // Neutral deletes the shelf outright; positive asks for a shelf to move its books to
        switch (n) {
            case DialogInterface.BUTTON_NEUTRAL:
                // A null target means the books are not moved. The follow-up runs only if the
                // manager reports the delete succeeded.
                if (bookShelfManager.deleteBookShelf(bookshelf, null)) {

                    Fragment fragment = this.fragment.findFragmentById(ViewIds.library_main_frame);
                    if (fragment instanceof LibraryBaseFragment) {
                        BookShelfModel data = ((LibraryBaseFragment) fragment).getLibraryData();

                        // This compares references, so it matches only when the fragment holds the
                        // same model object. In that case the view would still point at the
                        // deleted shelf, so it is switched to the default shelf.
                        if (data != null && bookshelf == data) {

                            SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.ShelfReloadEvent(this.bookShelfManager.getDefaultBookShelf()));
                        }
                    }
                }
                break;
            case DialogInterface.BUTTON_POSITIVE:
                final ArrayList<String> list = new ArrayList<String>();
                final List<BookShelfModel> allBookShelves = this.bookShelfManager.listAllBookShelves();
                // The list is copied into a new ArrayList, so the removals below touch only this
                // local list and not the one the manager returned.
                final List<BookShelfModel> candidates = new ArrayList<BookShelfModel>(allBookShelves);
                // The loop walks backwards so that removing an element does not shift an index
                // still to be checked. Matching is by shelf id, not by object.
                for (int i = candidates.size() - 1; i >= 0; --i) {
                    if (candidates.get(i).getBookShelfId() == this.bookshelf.getBookShelfId()) {
                        candidates.remove(i);
                    }
                }
                // The names are added in the same order as candidates, so the position the picker
                // reports indexes both lists. With shelves A(1), B(2), C(3) and B being deleted,
                // candidates is [A, C], the names are ["A", "C"], and position 1 means C.
                for (int j = 0; j < candidates.size(); ++j) {
                    list.add(candidates.get(j).getBookShelf().getName());
                }

                final Bundle args = new Bundle();

                args.putInt("titleId", StringResourceIds.library_edit_book_move_bookshelf);
                args.putStringArrayList("stringList", list);
                // Picker code 1004. The listener keeps this object so it can reach the manager and
                // the shelf being deleted.
                new BaseDialogFragment().showDialog(this.fragment, 1004,
                        args, new BookshelfMoveTargetListener(this, candidates));
                break;
        }
    }

}
