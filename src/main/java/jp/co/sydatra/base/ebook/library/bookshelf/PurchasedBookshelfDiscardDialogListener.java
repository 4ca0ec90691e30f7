/*
 * Handles the answer to the delete dialog shown for shelves with reserved books. It follows the
 * same rules as the ordinary discard listener. Neutral deletes the shelf and, if the main frame
 * was showing that exact model, posts a reload of the default shelf. Positive opens a picker of
 * every other shelf, which PurchasedBookshelfMoveTargetListener resolves. Other buttons and
 * cancelling do nothing.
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

public final class PurchasedBookshelfDiscardDialogListener implements BaseDialogFragment.Callback {
    public final BookShelfManager bookShelfManager;
    public final BookShelfModel bookshelf;
    public final FragmentManager fragment;

    public PurchasedBookshelfDiscardDialogListener(final BookShelfManager bookShelfManager,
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
        switch (n) {
            case DialogInterface.BUTTON_NEUTRAL:
                // A null target deletes the shelf without moving its books. The follow-up runs
                // only on success.
                if (bookShelfManager.deleteBookShelf(bookshelf, null)) {

                    Fragment fragment = this.fragment
                            .findFragmentById(ViewIds.library_main_frame);

                    if (fragment instanceof LibraryBaseFragment) {
                        LibraryBaseFragment libFragment = (LibraryBaseFragment) fragment;
                        BookShelfModel data = libFragment.getLibraryData();
                        if (data != null) {
                            // This compares references: only the same model object counts. The
                            // view is then switched to the default shelf so it no longer shows the
                            // deleted one.
                            if (bookshelf == data) {
                                SharedExecutorHolder.getSharedExecutor()
                                        .post(new LibraryLeftMenuFragment.ShelfReloadEvent(
                                                bookShelfManager.getDefaultBookShelf()));
                            }
                        }
                    }
                }
                break;
            case DialogInterface.BUTTON_POSITIVE:
                final ArrayList<String> list = new ArrayList<String>();
                final List<BookShelfModel> allBookShelves = this.bookShelfManager
                        .listAllBookShelves();
                // A copy, so removing the shelf being deleted does not change the manager's list.
                final List<BookShelfModel> candidates = new ArrayList<BookShelfModel>(
                        allBookShelves);
                // The loop runs backwards so removals do not shift indices still to be checked. A
                // shelf counts as the same when its id matches.
                for (int i = candidates.size() - 1; i >= 0; --i) {
                    if (candidates.get(i).getBookShelfId() == this.bookshelf.getBookShelfId()) {
                        candidates.remove(i);
                    }
                }
                // Names follow candidates in order, so a picker position indexes both lists. With
                // [A(1), B(2), C(3)] and B being deleted, position 0 picks A.
                for (int j = 0; j < candidates.size(); ++j) {
                    list.add(candidates.get(j).getBookShelf().getName());
                }

                final Bundle args = new Bundle();
                args.putInt("titleId", StringResourceIds.library_edit_book_move_bookshelf);
                args.putStringArrayList("stringList", list);
                // Picker code 1004. The listener keeps this object to reach the manager and the
                // shelf being deleted.
                new BaseDialogFragment().showDialog(this.fragment, 1004,
                        args, new PurchasedBookshelfMoveTargetListener(this, candidates));
                break;
        }
    }
}
