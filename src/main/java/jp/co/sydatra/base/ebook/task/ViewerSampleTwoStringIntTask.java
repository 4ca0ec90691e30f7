/*
 * Passes two strings to NativeMethod4ViewerSample.callExistBookData while holding
 * NativeMethodBase.lock and delivers the Integer result to a ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4ViewerSample;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerSampleTwoStringIntTask extends SequentialTask<Void, Void, Integer> {
	
	public final NativeMethod4ViewerSample sample;
	public final String firstText;
	public final String secondText;
	public final ResultListener callback;
	
	/**
	 * The strings are forwarded positionally as firstText and then secondText, so their order at
	 * construction is the order the native call sees.
	 */
	public ViewerSampleTwoStringIntTask(NativeMethod4ViewerSample sample, SequentialTask.ExecutorType executorType, String firstText, String secondText, ResultListener callback) {
		super(executorType);
		this.sample = sample;
		this.firstText = firstText;
		this.secondText = secondText;
		this.callback = callback;
	}
	
	@Override
	public Integer doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// Synchronizing here serializes this call with every other task that uses the same
			// static lock.
			return NativeMethod4ViewerSample.callExistBookData(sample, firstText, secondText);
		}
	}
	
	@Override
	public void onPostExecute(Integer result) {
		// The second listener argument is always null, and the callback runs before the superclass
		// handler.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
