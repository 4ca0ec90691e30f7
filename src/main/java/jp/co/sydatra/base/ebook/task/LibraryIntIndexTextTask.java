/*
 * Resets the library through invokeResetDatabaseManager and then calls
 * NativeMethod4Library.invokeRegistBookShelf with an index and text, both under one lock hold, and
 * reports the Integer result to a ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryIntIndexTextTask extends SequentialTask<Void, Void, Integer> {
	
	public final NativeMethod4Library library;
	public final int index;
	public final String text;
	public final ResultListener callback;
	
	/**
	 * The shelfIndex and ph60shelfname parameters are stored under the generic field names index
	 * and text.
	 */
	public LibraryIntIndexTextTask(NativeMethod4Library library, SequentialTask.ExecutorType executorType, int shelfIndex, String ph60shelfname, ResultListener callback) {
		super(executorType);
		this.library = library;
		this.index = shelfIndex;
		this.text = ph60shelfname;
		this.callback = callback;
	}
	
	@Override
	public Integer doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// Both calls share one synchronized block, so no other task locking the same object
			// interleaves a native call between reset and registration.
			NativeMethod4Library.invokeResetDatabaseManager(library);
			return NativeMethod4Library.invokeRegistBookShelf(library, index, text);
		}
	}
	
	@Override
	public void onPostExecute(Integer result) {
		// The second listener argument is always null.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
