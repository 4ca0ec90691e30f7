/*
 * Fetches the bookshelf at index from the native library in doInBackground, under the shared
 * NativeMethodBase.lock, and passes the untyped Object result to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryBookShelfFetchTask extends SequentialTask<Void, Void, Object> {
	public final NativeMethod4Library library;
	/**
	 * Passed unchanged to invokeGetBookShelf; the task does no range check of its own.
	 */
	public final int index;
	public final ResultListener callback;

	public LibraryBookShelfFetchTask(NativeMethod4Library library,
			ExecutorType type,
			int index, ResultListener callback) {
		super(type);
		this.library = library;
		this.index = index;
		this.callback = callback;
	}

	@Override
	public Object doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Library.invokeGetBookShelf(library, index);
		}
	}

	@Override
	public void onPostExecute(Object result) {
		callback.onResult(result, null);

		super.onPostExecute(result);
	}

}
