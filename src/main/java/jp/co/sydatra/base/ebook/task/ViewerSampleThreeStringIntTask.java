/*
 * Passes three strings to NativeMethod4ViewerSample.callRegistBookDataSample under the shared
 * native lock and reports the Integer result to a ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4ViewerSample;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerSampleThreeStringIntTask extends SequentialTask<Void, Void, Integer> {
	
	public final NativeMethod4ViewerSample sample;
	public final String firstText;
	public final String secondText;
	public final String thirdText;
	public final ResultListener callback;
	
	/**
	 * The three strings go to the native call in exactly this order, so mixing them up when
	 * constructing the task changes the call silently.
	 */
	public ViewerSampleThreeStringIntTask(NativeMethod4ViewerSample sample, SequentialTask.ExecutorType executorType, String firstText, String secondText, String thirdText, ResultListener callback) {
		super(executorType);
		this.sample = sample;
		this.firstText = firstText;
		this.secondText = secondText;
		this.thirdText = thirdText;
		this.callback = callback;
	}
	
	@Override
	public Integer doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// No null or empty check is made on the strings before they are handed to the native
			// layer.
			return NativeMethod4ViewerSample.callRegistBookDataSample(sample, firstText, secondText, thirdText);
		}
	}
	
	@Override
	public void onPostExecute(Integer result) {
		// The second argument is always null, and the listener runs before super.onPostExecute.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
