package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

/**
 * 選択された行の本棚を通知する.
 */
public class LibraryLeftMenuSelectionListener implements ResultListener<Integer> {

	public final LibraryActivity activity;

	public LibraryLeftMenuSelectionListener(final LibraryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(final Integer row, final EventObject evt) {
		// The new smart shelf (its id) is opened: a reload event for it is
		// posted, and evt is not used.
		SharedExecutorHolder.getSharedExecutor()
				.post(new LibraryLeftMenuFragment.ShelfReloadEvent(LibraryActivity.accessBookShelfManager(activity).getSmartBookShelfById(row)));
	}

}
