/*
 * Records last-reading sort data for a shelf entry: five ints go in constructor order to
 * invokeUpdateBookShelfSortLastReadingData while NativeMethodBase.lock is held, and the listener
 * receives the Boolean outcome with null as the second argument.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryUpdateBookShelfSortLastReadingDataTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4Library manager;
	public final int bookId;
	public final int revision;
	public final int index;
	public final int position;
	public final int select;
	public final ResultListener callback;

	public LibraryUpdateBookShelfSortLastReadingDataTask(NativeMethod4Library manager, ExecutorType executor, int bookId,
			int revision, int index, int position, int select,
			ResultListener callback) {
		super(executor);
		this.manager = manager;
		this.bookId = bookId;
		this.revision = revision;
		this.index = index;
		this.position = position;
		this.select = select;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// Unlike LibraryUpdateBookShelfSortAllTask, no invokeResetDatabaseManager call comes
			// before this update; the argument order is bookId, revision, index, position, select,
			// all int.
			return NativeMethod4Library.invokeUpdateBookShelfSortLastReadingData(
					manager,
					bookId,
					revision,
					index,
					position,
					select);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		// The listener runs before super.onPostExecute and must not be null.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
