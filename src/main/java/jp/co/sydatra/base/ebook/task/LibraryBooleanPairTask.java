/*
 * Passes index and value to NativeMethod4Library.invokeUpdateBookShelfSortFlag under the shared
 * native lock and reports the Boolean result to a ResultListener. Unlike most Library tasks here,
 * it makes no invokeResetDatabaseManager call first.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryBooleanPairTask extends SequentialTask<Void, Void, Boolean> {
	
	public final NativeMethod4Library library;
	public final int index;
	public final int value;
	public final ResultListener callback;
	
	public LibraryBooleanPairTask(NativeMethod4Library library, SequentialTask.ExecutorType executorType, int index, int value, ResultListener callback) {
		super(executorType);
		this.library = library;
		this.index = index;
		this.value = value;
		this.callback = callback;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// This is the only native call made while the lock is held.
			return NativeMethod4Library.invokeUpdateBookShelfSortFlag(library, index, value);
		}
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The listener gets null as its second argument before super.onPostExecute runs.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
