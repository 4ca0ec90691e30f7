/*
 * Sends two ints to invokeUpdateDownloadStatusByBookId under NativeMethodBase.lock in the
 * background and reports the returned Boolean to the listener with null as the second argument.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonPairTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4Common manager;
	public final int index;
	public final int value;
	public final ResultListener callback;

	public CommonPairTask(NativeMethod4Common manager, ExecutorType executor, int index,
			int value,
			ResultListener callback) {
		super(executor);
		this.manager = manager;
		this.index = index;
		this.value = value;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// index goes first and value second; both are int, so swapping them in a constructor
			// call still compiles.
			return NativeMethod4Common.invokeUpdateDownloadStatusByBookId(manager, index,
					value);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
