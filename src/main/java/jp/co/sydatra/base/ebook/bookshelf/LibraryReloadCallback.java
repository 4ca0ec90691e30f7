package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import app.layer.h_2;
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
		// Sizes are updated before the detail refresh. The refresh stays between h_2.a().a(false)
		// and h_2.b().
		LibraryListFragment.callUpdateSizes(shelf);
		h_2.a().a(false);
		LibraryListFragment.callRefreshDetail(shelf);
		h_2.b();
		// The listener is optional; with null, only the display is refreshed.
		if (listener != null) {
			listener.onLibraryDataReady(shelf, shelf.libraryData);
		}
	}

}
