/*
 * Calls NativeMethod4ViewerSample.callGetAnnotationDataSample for the stored index under
 * NativeMethodBase.lock and delivers the Object it returns to a ResultListener. Its shape matches
 * ViewerSampleIndexTask, and only the native method differs.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4ViewerSample;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerSampleObjectTask extends SequentialTask<Void, Void, Object> {
	
	public final NativeMethod4ViewerSample sample;
	public final int index;
	public final ResultListener callback;
	
	public ViewerSampleObjectTask(NativeMethod4ViewerSample sample, SequentialTask.ExecutorType executorType, int index, ResultListener callback) {
		super(executorType);
		this.sample = sample;
		this.index = index;
		this.callback = callback;
	}
	
	@Override
	public Object doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// The lock is held only for this one native call.
			return NativeMethod4ViewerSample.callGetAnnotationDataSample(sample, index);
		}
	}
	
	@Override
	public void onPostExecute(Object result) {
		// The listener always receives null as its second argument, before the superclass handler
		// runs.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
