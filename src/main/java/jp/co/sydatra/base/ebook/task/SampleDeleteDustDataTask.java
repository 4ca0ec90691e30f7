/*
 * Wraps one sample-viewer cleanup call as a background step that needs only the sample object and
 * a listener; the lock it takes is the same one every other task here uses, so the cleanup never
 * overlaps their native calls.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4ViewerSample;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Runs deleteDustData under the native lock and reports its result as a Boolean.
 */
public class SampleDeleteDustDataTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4ViewerSample sample;
	public final ResultListener callback;

	public SampleDeleteDustDataTask(NativeMethod4ViewerSample sample, ExecutorType executor,
			ResultListener callback) {
		super(executor);
		this.sample = sample;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// The call takes no index, unlike SampleDeleteDataTask, so it acts on the sample
			// object as a whole.
			return NativeMethod4ViewerSample.callDeleteDustData(sample);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		// The listener gets the outcome and null before the superclass post-execute step, and it
		// must be non-null.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
