/*
 * After shelf data reloads, recomputes the list fragment's sizes, then refreshes its detail view
 * inside a Choreographer scope. It then tells the optional data listener, passing the fragment and
 * its current library data.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import app.animation.Choreographer;
import jp.co.sydatra.base.ebook.task.ResultListener;

/**
 * 本棚データの再読込後に表示を更新し、リスナへ通知する.
 */
public class LibraryReloadCallback implements ResultListener<Object> {

	public final LibraryListFragment shelf;
	public final LibraryBaseFragment.LibraryDataCallback listener;

	public LibraryReloadCallback(final LibraryListFragment shelf, final LibraryBaseFragment.LibraryDataCallback listener) {
		this.shelf = shelf;
		this.listener = listener;
	}

	@Override
	public void onResult(final Object result, final EventObject evt) {
		// Sizes are updated before the detail refresh. The refresh stays between Choreographer.createScope().setRunning(false)
		// and Choreographer.flush().
		LibraryListFragment.callUpdateSizes(shelf);
		Choreographer.createScope().setRunning(false);
		LibraryListFragment.callRefreshDetail(shelf);
		Choreographer.flush();
		// With no listener the refresh still happens, but nobody is notified.
		if (listener != null) {
			listener.onLibraryDataReady(shelf, shelf.libraryData);
		}
	}

}
