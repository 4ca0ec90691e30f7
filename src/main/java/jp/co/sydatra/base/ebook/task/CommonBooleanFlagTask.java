/*
 * Calls NativeMethod4Common.invokeDeleteBookGenre with the stored index and flag as a
 * SequentialTask, then reports the Boolean it returns to a ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonBooleanFlagTask extends SequentialTask<Void, Void, Boolean> {
	
	public final NativeMethod4Common common;
	public final int index;
	public final boolean flag;
	public final ResultListener callback;
	
	public CommonBooleanFlagTask(NativeMethod4Common common, SequentialTask.ExecutorType executorType, int index, boolean flag, ResultListener callback) {
		super(executorType);
		this.common = common;
		this.index = index;
		this.flag = flag;
		this.callback = callback;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		// Every task in this package synchronizes on the same static NativeMethodBase.lock, so
		// their native calls never overlap one another.
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Common.invokeDeleteBookGenre(common, index, flag);
		}
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The second listener argument is always null here, and the callback fires before
		// super.onPostExecute.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
