/*
 * Selector page that lists the regular bookshelves held by the host activity's book target. Once
 * the activity is created, it registers a shelf listener, builds a BookshelvesAdapter, posts a
 * scroll to the shelf requested for tab 1, schedules the entrance animation and shows the add
 * button. The listener is removed in onDestroy. Name-change events and refreshFragment rebuild the
 * adapter from a fresh shelf list.
 */
package jp.co.sydatra.base.ebook.view.library.selector;

import android.os.Bundle;

import org.greenrobot.eventbus.Subscribe;

import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfManager;
import jp.co.sydatra.base.ebook.library.bookshelf.BookshelfDialogs;
import jp.co.sydatra.base.ebook.library.bookshelf.BookshelfListFragmentListener;
import jp.co.sydatra.base.ebook.library.bookshelf.BookshelvesAdapter;

public class LibrarySelectorBookshelvesFragment extends LibrarySelectorPageFragment {

    /** 書棚リスナ */
    public BookShelfManager.BookShelfListener bookshelfListener = new BookshelfListFragmentListener(this);

    /**
     * アダプタを作り直す
     *
     * @param fragment 対象
     */
    public static void refreshFragment(LibrarySelectorBookshelvesFragment fragment) {
        fragment.refreshAdapter();
    }

    @Override
    public void onDestroy() {
        getLibraryActivity().getBookTarget().removeListener(bookshelfListener);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If getView() returns null, nothing is registered or built, and adapter may remain null.
        if (getView() == null) {
            return;
        }

        getLibraryActivity().getBookTarget().addListener(bookshelfListener);
        refreshAdapter();
        // Phase 1 is this page's tab value; scrollToBookshelf looks up the "bookshelfId" argument
        // only when the "tab" argument equals it.
        scrollToBookshelf(1, adapter.getBookshelves());
        scheduleScroll(200);
        mFAB.show();
    }

    @Subscribe
    public void onBookshelfNameChangedEvent(LibraryBaseFragment.MessageEvent event) {
        refreshAdapter();
    }

    public void onClickFAB() {
        // The add dialog receives the same book target that the listener is registered on.
        BookshelfDialogs.showAddDialog(getFragmentManager(), getLibraryActivity().getBookTarget());
    }

    public final void refreshAdapter() {
        // Without a host activity there is no book target, so a refresh after detaching does
        // nothing.
        if (getLibraryActivity() == null) {
            return;
        }
        // Builds a whole new adapter over the current shelf list instead of notifying the old one,
        // and the fragment's adapter field is replaced as well.
        adapter = new BookshelvesAdapter(this, getLibraryActivity().getBookTarget().getBookShelfList());
        mRecyclerView.setAdapter(adapter);
    }

}
