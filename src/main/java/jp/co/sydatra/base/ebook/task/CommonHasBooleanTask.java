/*
 * Runs NativeMethod4Common.invokeCheckPreinContents for a single position inside a SequentialTask
 * with a Boolean result. doInBackground calls it under NativeMethodBase.lock, and onPostExecute
 * forwards a value to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonHasBooleanTask extends SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Common common;
	public final int position;
	public final ResultListener listener;
	
	public CommonHasBooleanTask(NativeMethod4Common common, ExecutorType executorType, int position, ResultListener listener) {
		super(executorType);
		this.common = common;
		this.position = position;
		this.listener = listener;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		Boolean result = null;
		// Taking the lock shared by all these tasks keeps this native call from running at the
		// same time as theirs.
		synchronized (NativeMethodBase.lock) {
			result = NativeMethod4Common.invokeCheckPreinContents(common, position);
		}
		return result;
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The listener must be non-null; it is called with the result and null before the base
		// class's post-execution step.
		listener.onResult(result, null);
		super.onPostExecute(result);
	}
}
