/*
 * Runs NativeMethod4Common.invokeUpdateBookPath with a position and an id string as a
 * SequentialTask with a Boolean result. The call is made while holding NativeMethodBase.lock, and
 * onPostExecute reports a value to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonBooleanStringTask extends SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Common common;
	public final int position;
	public final String id;
	public final ResultListener listener;
	
	public CommonBooleanStringTask(NativeMethod4Common common, ExecutorType executorType, int position, String id, ResultListener listener) {
		super(executorType);
		this.common = common;
		this.position = position;
		this.id = id;
		this.listener = listener;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		Boolean result = null;
		// Holding the shared lock keeps this call from overlapping the other tasks' native calls.
		// The null initial value is replaced unless the call throws.
		synchronized (NativeMethodBase.lock) {
			result = NativeMethod4Common.invokeUpdateBookPath(common, position, id);
		}
		return result;
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The listener is called with null as its second argument, before the base class finishes;
		// a null listener would throw here.
		listener.onResult(result, null);
		super.onPostExecute(result);
	}
}
