/*
 * Passes index, value and flag to NativeMethod4Common.invokeRegistBookAuthor as a SequentialTask
 * and forwards the Boolean result to a ResultListener. Its fields and constructor match
 * CommonFlagTask, and only the native method differs.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonFlagValueTask extends SequentialTask<Void, Void, Boolean> {
	
	public final NativeMethod4Common common;
	public final int index;
	public final int value;
	public final boolean flag;
	public final ResultListener callback;
	
	public CommonFlagValueTask(NativeMethod4Common common, SequentialTask.ExecutorType executorType, int index, int value, boolean flag, ResultListener callback) {
		super(executorType);
		this.common = common;
		this.index = index;
		this.value = value;
		this.flag = flag;
		this.callback = callback;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		// The call holds NativeMethodBase.lock, which the other tasks here share, so it waits
		// while any of them is inside its own native call.
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Common.invokeRegistBookAuthor(common, index, value, flag);
		}
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The listener gets the result with a null second argument before the superclass runs.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
