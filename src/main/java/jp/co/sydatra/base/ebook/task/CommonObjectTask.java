/*
 * Calls NativeMethod4Common.invokeGetSimpleReviewMasterArray, which takes no index, under
 * NativeMethodBase.lock and gives the untyped result to a ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonObjectTask extends SequentialTask<Void, Void, Object> {
	
	public final NativeMethod4Common common;
	public final ResultListener callback;
	
	public CommonObjectTask(NativeMethod4Common common, SequentialTask.ExecutorType executorType, ResultListener callback) {
		super(executorType);
		this.common = common;
		this.callback = callback;
	}
	
	@Override
	public Object doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// The return type is plain Object, so the listener must cast the result itself.
			return NativeMethod4Common.invokeGetSimpleReviewMasterArray(common);
		}
	}
	
	@Override
	public void onPostExecute(Object result) {
		// The second argument is always null, and the listener runs before the superclass handler.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
