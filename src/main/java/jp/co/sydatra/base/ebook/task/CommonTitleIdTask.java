/*
 * Fetches a String from NativeMethod4Common.invokeGetTitleId for one index as a SequentialTask and
 * hands it to a ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonTitleIdTask extends SequentialTask<Void, Void, String> {
	
	public final NativeMethod4Common common;
	public final int index;
	public final ResultListener callback;
	
	public CommonTitleIdTask(NativeMethod4Common common, SequentialTask.ExecutorType executorType, int index, ResultListener callback) {
		super(executorType);
		this.common = common;
		this.index = index;
		this.callback = callback;
	}
	
	@Override
	public String doInBackground(Void... params) {
		// Holding NativeMethodBase.lock orders this native call with those of every other task in
		// this package.
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Common.invokeGetTitleId(common, index);
		}
	}
	
	@Override
	public void onPostExecute(String result) {
		// This task always supplies null as the second argument, and the callback runs before the
		// superclass handler.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
