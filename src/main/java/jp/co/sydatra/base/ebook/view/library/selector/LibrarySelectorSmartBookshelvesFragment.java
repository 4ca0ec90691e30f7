/*
 * Selector page that lists smart bookshelves. Like the regular bookshelves page, it registers a
 * listener on the book target, builds a SmartBookshelfAdapter, scrolls to the shelf requested for
 * tab 2 and schedules the entrance animation, and it removes the listener in onDestroy. The add
 * button appears only when section editing is enabled, and tapping it posts a sync-finished event
 * instead of opening a dialog.
 */
package jp.co.sydatra.base.ebook.view.library.selector;

import android.os.Bundle;

import org.greenrobot.eventbus.Subscribe;

import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfManager;
import jp.co.sydatra.base.ebook.library.bookshelf.SmartBookshelfAdapter;
import jp.co.sydatra.base.ebook.library.bookshelf.SmartBookshelfListener;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class LibrarySelectorSmartBookshelvesFragment extends LibrarySelectorPageFragment {

    /** 書棚リスナ */
    public BookShelfManager.BookShelfListener bookshelfListener = new SmartBookshelfListener(this);

    /**
     * アダプタを作り直す
     *
     * @param fragment 対象
     */
    public static void refreshFragment(LibrarySelectorSmartBookshelvesFragment fragment) {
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

        getLibraryActivity().getBookTarget().addListener(bookshelfListener);
        refreshAdapter();
        // Phase 2 is this page's tab value, so the "bookshelfId" argument is looked up only when
        // the selector was opened on the smart tab.
        scrollToBookshelf(2, adapter.getBookshelves());
        scheduleScroll(200);
        // mFAB.show() is called only when AppConfig.sectionEditable is set.
        if(AppConfig.sectionEditable) {
            mFAB.show();
        }
    }

    @Subscribe
    public void onBookshelfNameChangedEvent(LibraryBaseFragment.MessageEvent event) {
        refreshAdapter();
    }

    public void onClickFAB() {
        // Posted through the shared executor, so whatever is registered for SyncFinishedEvent
        // handles the tap.
        SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.SyncFinishedEvent());
    }

    public final void refreshAdapter() {
        if (getLibraryActivity() == null) {
            return;
        }
        // Builds a new adapter over the smart shelf list each time, replacing both the field and
        // the recycler's adapter.
        adapter = new SmartBookshelfAdapter(this, getLibraryActivity().getBookTarget().getSmartShelves());
        mRecyclerView.setAdapter(adapter);
    }

}
