/*
 * Fetches a String from NativeMethod4Common.invokeGetItemId for one position inside a
 * SequentialTask. The call runs under NativeMethodBase.lock, and onPostExecute passes a value to
 * the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonStringTask extends SequentialTask<Void, Void, String> {
	public final NativeMethod4Common common;
	public final int position;
	public final ResultListener listener;
	
	public CommonStringTask(NativeMethod4Common common, ExecutorType executorType, int position, ResultListener listener) {
		super(executorType);
		this.common = common;
		this.position = position;
		this.listener = listener;
	}
	
	@Override
	public String doInBackground(Void... params) {
		String result = null;
		// Every Common, Library and Viewer task locks this same object, so this call waits for any
		// one of them already inside its block.
		synchronized (NativeMethodBase.lock) {
			result = NativeMethod4Common.invokeGetItemId(common, position);
		}
		return result;
	}
	
	@Override
	public void onPostExecute(String result) {
		// The listener is told first, with null as its second argument, and then the base class
		// finishes.
		listener.onResult(result, null);
		super.onPostExecute(result);
	}
}
