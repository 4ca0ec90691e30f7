/*
 * Reads the latest attribute id from the native layer in doInBackground, on a SequentialTask built
 * with type, and reports the Integer back through a listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Fetches invokeGetLatestAttributeId for common and hands the Integer to callback.
 */
public class CommonLatestAttributeIdTask extends SequentialTask<Void, Void, Integer> {
	public final NativeMethod4Common common;
	public final ResultListener callback;

	public CommonLatestAttributeIdTask(NativeMethod4Common common, ExecutorType type,
			ResultListener callback) {
		super(type);
		this.common = common;
		this.callback = callback;
	}

	@Override
	public Integer doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Common.invokeGetLatestAttributeId(common);
		}
	}

	@Override
	public void onPostExecute(Integer result) {
		// The listener gets the result, with null as its second argument, before the base class's
		// own post-execute step runs.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
