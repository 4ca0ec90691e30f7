/*
 * Updates a bookshelf background through invokeUpdateBookShelfBackGround, calling
 * invokeResetDatabaseManager first; both calls run inside one NativeMethodBase.lock block, and the
 * Boolean result goes to the listener with null as the second argument.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryBookShelfTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4Library manager;
	public final int shelfIndex;
	public final BookShelfBackgroundData data;
	public final boolean default_book_shelf_bg;
	public final ResultListener callback;

	public LibraryBookShelfTask(NativeMethod4Library manager, ExecutorType executor, int index,
			BookShelfBackgroundData data,
			boolean book,
			ResultListener callback) {
		super(executor);
		this.manager = manager;
		this.shelfIndex = index;
		this.data = data;
		// The constructor parameter book is stored as default_book_shelf_bg and becomes the last
		// argument of the update call.
		this.default_book_shelf_bg = book;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// Only the update's result is returned; whatever the reset returns is discarded.
			NativeMethod4Library.invokeResetDatabaseManager(manager);
			return NativeMethod4Library
					.invokeUpdateBookShelfBackGround(manager, shelfIndex, data, default_book_shelf_bg);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
