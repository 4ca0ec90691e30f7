/*
 * Updates a smart bookshelf background in the background: under NativeMethodBase.lock it first
 * resets the database manager, then passes shelfIndex, data and auto to
 * invokeUpdateSmartBookShelfBackGround, and the Boolean result goes to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryBackgroundTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4Library manager;
	public final int shelfIndex;
	public final BookShelfBackgroundData data;
	public final boolean auto;
	public final ResultListener callback;

	public LibraryBackgroundTask(NativeMethod4Library manager, ExecutorType executor, int index,
			BookShelfBackgroundData data,
			boolean auto,
			ResultListener callback) {
		super(executor);
		this.manager = manager;
		this.shelfIndex = index;
		this.data = data;
		this.auto = auto;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// The reset and the update share one lock block, so no other call that locks
			// NativeMethodBase.lock can run between them; the reset's own return value is ignored.
			NativeMethod4Library.invokeResetDatabaseManager(manager);
			return NativeMethod4Library.invokeUpdateSmartBookShelfBackGround(manager, shelfIndex, data, auto);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		// callback is used without a null check.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
