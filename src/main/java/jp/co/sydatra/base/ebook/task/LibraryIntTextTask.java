/*
 * Calls NativeMethod4Library.invokeResetDatabaseManager and then invokeRegistShelfBase with index,
 * value and text, holding NativeMethodBase.lock across both, and sends the Integer result to a
 * ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryIntTextTask extends SequentialTask<Void, Void, Integer> {
	
	public final NativeMethod4Library library;
	public final int index;
	public final int value;
	public final String text;
	public final ResultListener callback;
	
	public LibraryIntTextTask(NativeMethod4Library library, SequentialTask.ExecutorType executorType, int index, int value, String text, ResultListener callback) {
		super(executorType);
		this.library = library;
		this.index = index;
		this.value = value;
		this.text = text;
		this.callback = callback;
	}
	
	@Override
	public Integer doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// The reset runs first and inside the lock, so no other locked native call can slip in
			// before the registration.
			NativeMethod4Library.invokeResetDatabaseManager(library);
			// The two int arguments are passed positionally, so swapping index and value at
			// construction changes the call without any error.
			return NativeMethod4Library.invokeRegistShelfBase(library, index, value, text);
		}
	}
	
	@Override
	public void onPostExecute(Integer result) {
		// The second argument is always null.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
