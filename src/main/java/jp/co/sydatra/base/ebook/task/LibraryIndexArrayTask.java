/*
 * Asks the native library, via invokeCheckDeletedShelf, about the shelves whose indices are given,
 * and reports the Boolean answer to the listener after doInBackground.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryIndexArrayTask extends SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Library library;
	/**
	 * The array is kept as passed, not copied, so caller changes made before doInBackground runs
	 * reach the native call.
	 */
	public final int[] indices;
	public final ResultListener callback;

	public LibraryIndexArrayTask(NativeMethod4Library library,
			ExecutorType type, int[] indices,
			ResultListener callback) {
		super(type);
		this.library = library;
		this.indices = indices;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Library.invokeCheckDeletedShelf(
					library, indices);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		callback.onResult(result, null);

		super.onPostExecute(result);
	}

}
