/*
 * Passes one int to invokeUpdateThumbnailUPDflagAndBookRevision in the background while
 * NativeMethodBase.lock is held, then reports the Boolean result to the listener with null as the
 * second argument.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonIndexTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4Common manager;
	public final int value;
	public final ResultListener callback;

	public CommonIndexTask(NativeMethod4Common manager, ExecutorType executor, int value,
			ResultListener callback) {
		super(executor);
		this.manager = manager;
		this.value = value;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Common
					.invokeUpdateThumbnailUPDflagAndBookRevision(manager, value);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		// The listener is called before the superclass post-execute step and is not null-checked.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
