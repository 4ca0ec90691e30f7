/*
 * Calls NativeMethod4ViewerSample.callGetReadingDataSample for one index under the same
 * NativeMethodBase.lock used by the Common and Library tasks, and passes the untyped result to a
 * ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4ViewerSample;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerSampleIndexTask extends SequentialTask<Void, Void, Object> {
	
	public final NativeMethod4ViewerSample sample;
	public final int index;
	public final ResultListener callback;
	
	public ViewerSampleIndexTask(NativeMethod4ViewerSample sample, SequentialTask.ExecutorType executorType, int index, ResultListener callback) {
		super(executorType);
		this.sample = sample;
		this.index = index;
		this.callback = callback;
	}
	
	@Override
	public Object doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// Because the lock object is shared, this call also waits for any Common or Library
			// task that is inside its native call.
			return NativeMethod4ViewerSample.callGetReadingDataSample(sample, index);
		}
	}
	
	@Override
	public void onPostExecute(Object result) {
		// The second argument is always null, so the listener must cast the Object result itself.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
