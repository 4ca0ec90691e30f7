/*
 * Calls NativeMethod4Library.invokeResetDatabaseManager, then invokeDeleteShelf for the stored
 * index, holding NativeMethodBase.lock across both, and passes the Boolean result to a
 * ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryDeleteShelfTask extends SequentialTask<Void, Void, Boolean> {
	
	public final NativeMethod4Library library;
	public final int index;
	public final ResultListener callback;
	
	public LibraryDeleteShelfTask(NativeMethod4Library library, SequentialTask.ExecutorType executorType, int index, ResultListener callback) {
		super(executorType);
		this.library = library;
		this.index = index;
		this.callback = callback;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// Any value the reset returns is discarded, and only invokeDeleteShelf decides the
			// task's result.
			NativeMethod4Library.invokeResetDatabaseManager(library);
			return NativeMethod4Library.invokeDeleteShelf(library, index);
		}
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The second argument is always null, and the callback runs before super.onPostExecute.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
