/*
 * Wraps one call to NativeMethod4Common.invokeExistThumbnailType, with a type and an index, in a
 * SequentialTask whose result type is Boolean. doInBackground makes the call while holding
 * NativeMethodBase.lock, and onPostExecute passes a result to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonBooleanIntTask extends SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Common common;
	public final int type;
	public final int index;
	public final ResultListener listener;
	
	public CommonBooleanIntTask(NativeMethod4Common common, ExecutorType executorType, int type, int index, ResultListener listener) {
		super(executorType);
		this.common = common;
		this.type = type;
		this.index = index;
		this.listener = listener;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		Boolean result = null;
		// The other Common, Library and Viewer tasks take this same static lock, so their native
		// calls run one at a time. The lock is released even if the call throws.
		synchronized (NativeMethodBase.lock) {
			result = NativeMethod4Common.invokeExistThumbnailType(common, type, index);
		}
		return result;
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The listener receives the result and null before SequentialTask's own onPostExecute
		// runs. The listener is used without a null check, so it must be set.
		listener.onResult(result, null);
		super.onPostExecute(result);
	}
}
