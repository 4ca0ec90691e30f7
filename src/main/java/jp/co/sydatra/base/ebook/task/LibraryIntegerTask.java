/*
 * Gets an Integer from NativeMethod4Library.invokeExistLimitedContent inside a SequentialTask,
 * under NativeMethodBase.lock, and hands a value to the listener in onPostExecute. The
 * shelf-editing library tasks reset the database manager first, but this one does not.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryIntegerTask extends SequentialTask<Void, Void, Integer> {
	public final NativeMethod4Library library;
	public final ResultListener listener;
	
	public LibraryIntegerTask(NativeMethod4Library library, ExecutorType executorType, ResultListener listener) {
		super(executorType);
		this.library = library;
		this.listener = listener;
	}
	
	@Override
	public Integer doInBackground(Void... params) {
		Integer result = null;
		// The shared lock serializes this call with the other tasks' native calls.
		synchronized (NativeMethodBase.lock) {
			result = NativeMethod4Library.invokeExistLimitedContent(library);
		}
		return result;
	}
	
	@Override
	public void onPostExecute(Integer result) {
		// The Integer and null go to the listener before the base class's post-execution step.
		listener.onResult(result, null);
		super.onPostExecute(result);
	}
}
