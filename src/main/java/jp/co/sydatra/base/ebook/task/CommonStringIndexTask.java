/*
 * Gets a String from NativeMethod4Common.invokeGetBookTitle for the stored index while holding the
 * shared native lock, then reports it through a ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonStringIndexTask extends SequentialTask<Void, Void, String> {
	
	public final NativeMethod4Common common;
	public final int index;
	public final ResultListener callback;
	
	public CommonStringIndexTask(NativeMethod4Common common, SequentialTask.ExecutorType executorType, int index, ResultListener callback) {
		super(executorType);
		this.common = common;
		this.index = index;
		this.callback = callback;
	}
	
	@Override
	public String doInBackground(Void... params) {
		// Synchronizing on the static NativeMethodBase.lock keeps this call from overlapping any
		// other task's native call.
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Common.invokeGetBookTitle(common, index);
		}
	}
	
	@Override
	public void onPostExecute(String result) {
		// The listener always receives null as its second argument from this task, before
		// super.onPostExecute runs.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
