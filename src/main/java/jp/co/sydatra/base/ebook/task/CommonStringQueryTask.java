/*
 * Gets a String from NativeMethod4Common.invokeGetThumbnailPath for the stored index under
 * NativeMethodBase.lock and passes it to a ResultListener. Only the native method differs from
 * CommonStringIndexTask.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonStringQueryTask extends SequentialTask<Void, Void, String> {
	
	public final NativeMethod4Common common;
	public final int index;
	public final ResultListener callback;
	
	public CommonStringQueryTask(NativeMethod4Common common, SequentialTask.ExecutorType executorType, int index, ResultListener callback) {
		super(executorType);
		this.common = common;
		this.index = index;
		this.callback = callback;
	}
	
	@Override
	public String doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// The lock is held only for the duration of this single native call.
			return NativeMethod4Common.invokeGetThumbnailPath(common, index);
		}
	}
	
	@Override
	public void onPostExecute(String result) {
		// The second argument is always null, and the callback precedes the superclass handler.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
