/*
 * Passes index, value and flag to NativeMethod4Common.invokeRegistBookGenre under
 * NativeMethodBase.lock, then returns the Boolean it yields to a ResultListener. The constructor
 * only stores its arguments, and the work starts in doInBackground.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonFlagTask extends SequentialTask<Void, Void, Boolean> {
	
	public final NativeMethod4Common common;
	public final int index;
	public final int value;
	public final boolean flag;
	public final ResultListener callback;
	
	public CommonFlagTask(NativeMethod4Common common, SequentialTask.ExecutorType executorType, int index, int value, boolean flag, ResultListener callback) {
		super(executorType);
		this.common = common;
		this.index = index;
		this.value = value;
		this.flag = flag;
		this.callback = callback;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// The three stored fields are passed positionally, so swapping index and value at
			// construction changes the call silently.
			return NativeMethod4Common.invokeRegistBookGenre(common, index, value, flag);
		}
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The second argument to onResult is always null from this task.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
