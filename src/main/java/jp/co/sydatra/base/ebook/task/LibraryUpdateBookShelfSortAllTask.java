/*
 * Runs invokeUpdateBookShelfSortAll with only the manager, after a database manager reset and
 * inside the same NativeMethodBase.lock block, then reports the Boolean outcome to the listener
 * with null as the second argument.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryUpdateBookShelfSortAllTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4Library manager;
	public final ResultListener callback;

	public LibraryUpdateBookShelfSortAllTask(NativeMethod4Library manager, ExecutorType executor, ResultListener callback) {
		super(executor);
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// The reset's return value is ignored; only the sort update decides the reported
			// result.
			NativeMethod4Library.invokeResetDatabaseManager(manager);
			return NativeMethod4Library.invokeUpdateBookShelfSortAll(manager);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		// callback is not null-checked.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
