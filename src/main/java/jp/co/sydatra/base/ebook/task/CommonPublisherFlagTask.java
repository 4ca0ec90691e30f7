/*
 * Registers a publisher through the native layer in doInBackground, serializing on
 * NativeMethodBase.lock. The Boolean outcome goes to the listener once that step finishes.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Passes publisher and flag to invokeRegistPublisher without checking either of them.
 */
public class CommonPublisherFlagTask extends
		SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Common common;
	public final Publisher publisher;
	public final boolean flag;
	public final ResultListener callback;

	public CommonPublisherFlagTask(NativeMethod4Common common,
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
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Common.invokeRegistPublisher(common, publisher, flag);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		// A null callback throws NullPointerException here, and because the listener is called
		// first, super.onPostExecute would then not run.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
