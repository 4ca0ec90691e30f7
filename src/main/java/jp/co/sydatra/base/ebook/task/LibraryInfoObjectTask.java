/*
 * Retrieves the library's publisher array through invokeGetPublisherArray, serialized on
 * NativeMethodBase.lock, and passes it as a plain Object to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryInfoObjectTask extends SequentialTask<Void, Void, Object> {
	public final NativeMethod4Library library;
	public final ResultListener callback;

	public LibraryInfoObjectTask(NativeMethod4Library library,
			ExecutorType type,
			ResultListener callback) {
		super(type);
		this.library = library;
		this.callback = callback;
	}

	@Override
	public Object doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Library.invokeGetPublisherArray(library);
		}
	}

	@Override
	public void onPostExecute(Object result) {
		// Results go to the listener first, with null as the second argument, then to the base
		// class.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}

}
