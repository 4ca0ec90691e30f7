/*
 * Loads the library's genre array with invokeGetGenreArray in doInBackground and hands the result,
 * typed only as Object, to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryGenreArrayTask extends SequentialTask<Void, Void, Object> {
	public final NativeMethod4Library library;
	public final ResultListener callback;

	public LibraryGenreArrayTask(NativeMethod4Library library,
								ExecutorType type,
								ResultListener callback) {
		super(type);
		this.library = library;
		this.callback = callback;
	}

	@Override
	public Object doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Library.invokeGetGenreArray(
							library);
		}
	}

	@Override
	public void onPostExecute(Object result) {
		// Callers must cast the result themselves because the task declares Object as its result
		// type; the listener is called before super.onPostExecute.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}

}
