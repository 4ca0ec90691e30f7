/*
 * Runs NativeMethod4Common.invokeExistThumbnail for one position as a SequentialTask with a
 * Boolean result. The native call happens while holding NativeMethodBase.lock, and onPostExecute
 * hands a value to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonBooleanTask extends SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Common common;
	public final int position;
	public final ResultListener listener;
	
	public CommonBooleanTask(NativeMethod4Common common, ExecutorType executorType, int position, ResultListener listener) {
		super(executorType);
		this.common = common;
		this.position = position;
		this.listener = listener;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		Boolean result = null;
		// The same static lock that the other tasks use serializes this call with theirs.
		synchronized (NativeMethodBase.lock) {
			result = NativeMethod4Common.invokeExistThumbnail(common, position);
		}
		return result;
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The listener gets the result with null as the second argument, and only then does
		// SequentialTask's onPostExecute run.
		listener.onResult(result, null);
		super.onPostExecute(result);
	}
}
