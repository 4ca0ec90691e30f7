/*
 * Passes the stored text to NativeMethod4Common.invokeHasSameProduct under the shared native lock
 * and delivers the Boolean answer to a ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonTextCheckTask extends SequentialTask<Void, Void, Boolean> {
	
	public final NativeMethod4Common common;
	public final String text;
	public final ResultListener callback;
	
	public CommonTextCheckTask(NativeMethod4Common common, SequentialTask.ExecutorType executorType, String text, ResultListener callback) {
		super(executorType);
		this.common = common;
		this.text = text;
		this.callback = callback;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// The text is passed exactly as it was given to the constructor, including null, with
			// no check or trimming here.
			return NativeMethod4Common.invokeHasSameProduct(common, text);
		}
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The second listener argument is always null, and the listener runs before
		// super.onPostExecute.
		callback.onResult(result, null);
		super.onPostExecute(result);
	}
}
