/*
 * Calls NativeMethod4Library.invokeResetDatabaseManager and then invokeRegistShelf with index,
 * value and text, both under one hold of NativeMethodBase.lock, then gives the Boolean result to a
 * ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryBooleanTextTask extends SequentialTask<Void, Void, Boolean> {
	
	public final NativeMethod4Library library;
	public final int index;
	public final int value;
	public final String text;
	public final ResultListener callback;
	
	public LibraryBooleanTextTask(NativeMethod4Library library, SequentialTask.ExecutorType executorType, int index, int value, String text, ResultListener callback) {
		super(executorType);
		this.library = library;
		this.index = index;
		this.value = value;
		this.text = text;
		this.callback = callback;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// The reset and the registration sit in the same synchronized block, so no other task
			// locking the same object can run a native call between them.
			NativeMethod4Library.invokeResetDatabaseManager(library);
			// Only this second call's result is returned, and the reset's outcome is not checked.
			return NativeMethod4Library.invokeRegistShelf(library, index, value, text);
		}
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The second argument is always null.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
