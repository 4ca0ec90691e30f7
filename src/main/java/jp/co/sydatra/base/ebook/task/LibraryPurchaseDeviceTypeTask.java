/*
 * Looks up the purchase device type for the entry at index with invokeGetPurchaseDeviceType in
 * doInBackground and reports the Integer to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryPurchaseDeviceTypeTask extends SequentialTask<Void, Void, Integer> {
	public final NativeMethod4Library library;
	public final int index;
	public final ResultListener callback;

	public LibraryPurchaseDeviceTypeTask(NativeMethod4Library library,
			ExecutorType type, int index,
			ResultListener callback) {
		super(type);
		this.library = library;
		this.index = index;
		this.callback = callback;
	}

	@Override
	public Integer doInBackground(Void... params) {
		// The static lock makes this lookup wait for, and block, the native calls made by the
		// other tasks here.
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Library.invokeGetPurchaseDeviceType(
							library, index);
		}
	}

	@Override
	public void onPostExecute(Integer result) {
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
