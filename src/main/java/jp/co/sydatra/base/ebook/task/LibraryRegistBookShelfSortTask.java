/*
 * Resets via NativeMethod4Library.invokeResetDatabaseManager, then calls invokeRegistBookShelfSort
 * for the stored index, under a single hold of the shared lock, and gives the Boolean result to a
 * ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryRegistBookShelfSortTask extends SequentialTask<Void, Void, Boolean> {
	
	public final NativeMethod4Library library;
	public final int index;
	public final ResultListener callback;
	
	public LibraryRegistBookShelfSortTask(NativeMethod4Library library, SequentialTask.ExecutorType executorType, int index, ResultListener callback) {
		super(executorType);
		this.library = library;
		this.index = index;
		this.callback = callback;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// Keeping the reset in the same synchronized block stops other locked native calls
			// from running between it and the following call.
			NativeMethod4Library.invokeResetDatabaseManager(library);
			return NativeMethod4Library.invokeRegistBookShelfSort(library, index);
		}
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The listener gets null as its second argument before the superclass handler runs.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
