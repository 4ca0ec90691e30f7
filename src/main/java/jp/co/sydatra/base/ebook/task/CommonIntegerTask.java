/*
 * Looks up an Integer through NativeMethod4Common.invokeGetBookIdByProductId, using the name
 * string, inside a SequentialTask. The lookup holds NativeMethodBase.lock, and onPostExecute
 * delivers a value to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonIntegerTask extends SequentialTask<Void, Void, Integer> {
	public final NativeMethod4Common common;
	public final String name;
	public final ResultListener listener;
	
	public CommonIntegerTask(NativeMethod4Common common, ExecutorType executorType, String name, ResultListener listener) {
		super(executorType);
		this.common = common;
		this.name = name;
		this.listener = listener;
	}
	
	@Override
	public Integer doInBackground(Void... params) {
		Integer result = null;
		// The shared static lock keeps this lookup from overlapping any other task's native call.
		synchronized (NativeMethodBase.lock) {
			result = NativeMethod4Common.invokeGetBookIdByProductId(common, name);
		}
		return result;
	}
	
	@Override
	public void onPostExecute(Integer result) {
		// The listener receives the Integer and null, and then SequentialTask's own onPostExecute
		// runs.
		listener.onResult(result, null);
		super.onPostExecute(result);
	}
}
