/*
 * Calls NativeMethod4Library.invokeGetBookShelfArray with a fixed false argument under
 * NativeMethodBase.lock and forwards the Object result to a ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryBookShelfArrayTask extends SequentialTask<Void, Void, Object> {
	
	public final NativeMethod4Library library;
	public final ResultListener callback;
	
	public LibraryBookShelfArrayTask(NativeMethod4Library library, SequentialTask.ExecutorType executorType, ResultListener callback) {
		super(executorType);
		this.library = library;
		this.callback = callback;
	}
	
	@Override
	public Object doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// The boolean argument is hard-coded, so callers of this task cannot choose it.
			return NativeMethod4Library.invokeGetBookShelfArray(library, false);
		}
	}
	
	@Override
	public void onPostExecute(Object result) {
		// The second argument is always null, and the result is untyped, so the listener must cast
		// it.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
