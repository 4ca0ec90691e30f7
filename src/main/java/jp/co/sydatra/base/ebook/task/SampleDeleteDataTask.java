/*
 * Deletes one item of sample data in the background by passing the stored index to
 * callDeleteSampleData while NativeMethodBase.lock is held, then reports the Boolean result to the
 * listener with null as the second argument.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4ViewerSample;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class SampleDeleteDataTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4ViewerSample sample;
	public final int index;
	public final ResultListener callback;

	public SampleDeleteDataTask(NativeMethod4ViewerSample sample, ExecutorType executor, int number,
			ResultListener callback) {
		super(executor);
		this.sample = sample;
		// The constructor parameter number is stored as index and passed unchanged to the delete
		// call.
		this.index = number;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4ViewerSample.callDeleteSampleData(sample, index);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		// callback is dereferenced without a check, so a null listener throws here.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
