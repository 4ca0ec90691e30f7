/*
 * Lists the locked bookshelves and keeps the list current. Once the activity exists it registers a
 * shelf listener on the book target, builds the adapter and scrolls to the first shelf. The
 * adapter is rebuilt on name-change events and through refreshBookshelves, and the listener is
 * removed in onDestroy.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import android.os.Bundle;

import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfManager;
import jp.co.sydatra.base.ebook.view.library.selector.LibrarySelectorPageFragment;

public class BookshelfPageFragment extends LibrarySelectorPageFragment {
    
    /**
     * Created with the fragment so that the same instance is added in onActivityCreated and
     * removed in onDestroy.
     */
    public BookShelfManager.BookShelfListener bookshelfListener = new BookshelfListPageListener(this);
    
    public static void refreshBookshelves(BookshelfPageFragment fragment) {
        fragment.reloadAdapter();
    }
    
    @Override
    public void onDestroy() {
        getLibraryActivity().getBookTarget().removeListener(bookshelfListener);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        getLibraryActivity().getBookTarget().addListener(bookshelfListener);
        reloadAdapter();
        // Scrolls to index 0 at once and schedules a further scroll after 200 ms.
        scrollToBookshelf(0, adapter.getBookshelves());
        scheduleScroll(200L);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onBookshelfNameChangedEvent(LibraryBaseFragment.MessageEvent event) {
        reloadAdapter();
    }
    
    public final void reloadAdapter() {
        // Does nothing while the fragment has no library activity, for example when an event
        // arrives after it is detached.
        if (getLibraryActivity() == null) return;
        // Replaces the whole adapter rather than updating it, so every reload rebinds all rows
        // from a fresh locked-shelf list.
        adapter = new BookshelfPageAdapter(this,
                getLibraryActivity().getBookTarget().getLockedShelves());
        mRecyclerView.setAdapter(adapter);
    }
}
