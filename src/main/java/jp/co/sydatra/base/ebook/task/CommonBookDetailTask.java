/*
 * Runs NativeMethod4Common.invokeGetDisplayBookDetailData for one index as a SequentialTask and
 * delivers the resulting DisplayBookDetailData to a ResultListener. The native call is made while
 * holding the shared NativeMethodBase.lock.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DisplayBookDetailData;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonBookDetailTask extends SequentialTask<Void, Void, DisplayBookDetailData> {
	
	public final NativeMethod4Common common;
	public final int index;
	public final ResultListener callback;
	
	public CommonBookDetailTask(NativeMethod4Common common, SequentialTask.ExecutorType executorType, int index, ResultListener callback) {
		super(executorType);
		this.common = common;
		this.index = index;
		this.callback = callback;
	}
	
	@Override
	public DisplayBookDetailData doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// The cast means a non-null result of any other type throws ClassCastException here,
			// while null passes through to the callback unchanged.
			return (DisplayBookDetailData) NativeMethod4Common.invokeGetDisplayBookDetailData(common, index);
		}
	}
	
	@Override
	public void onPostExecute(DisplayBookDetailData result) {
		// This task always passes null as the listener's second argument, and the listener runs
		// before the superclass handler.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
