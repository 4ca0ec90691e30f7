/*
 * Fetches an Integer from NativeMethod4Common.invokeGetRightPositionInShelf for one index under
 * the shared lock, then hands it to a ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonIntTask extends SequentialTask<Void, Void, Integer> {
	
	public final NativeMethod4Common common;
	public final int index;
	public final ResultListener callback;
	
	public CommonIntTask(NativeMethod4Common common, SequentialTask.ExecutorType executorType, int index, ResultListener callback) {
		super(executorType);
		this.common = common;
		this.index = index;
		this.callback = callback;
	}
	
	@Override
	public Integer doInBackground(Void... params) {
		// Holding NativeMethodBase.lock serializes this native call against every other task that
		// locks the same object.
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Common.invokeGetRightPositionInShelf(common, index);
		}
	}
	
	@Override
	public void onPostExecute(Integer result) {
		// The second argument is always null, and the callback runs ahead of super.onPostExecute.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
