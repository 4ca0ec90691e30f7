/*
 * Sends one publisher and a flag to invokeUpdatePublisher in doInBackground and returns the
 * Boolean to the caller's listener. CommonPublisherFlagTask has the same shape but calls
 * invokeRegistPublisher instead.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonPublisherFlagBoolTask extends
		SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Common common;
	public final Publisher publisher;
	public final boolean flag;
	public final ResultListener callback;

	public CommonPublisherFlagBoolTask(NativeMethod4Common common,
			ExecutorType type, Publisher publisher, boolean flag,
			ResultListener callback) {
		super(type);
		this.common = common;
		this.publisher = publisher;
		this.flag = flag;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		// Holding NativeMethodBase.lock keeps this update from overlapping other native calls made
		// under the same lock.
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Common.invokeUpdatePublisher(common, publisher, flag);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
