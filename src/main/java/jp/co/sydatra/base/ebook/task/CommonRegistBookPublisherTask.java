/*
 * Wraps one publisher registration as a background step: index, select and check are passed in
 * constructor order to invokeRegistBookPublisher while NativeMethodBase.lock is held, and the
 * listener receives the Boolean outcome.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Registers a book publisher; same argument shape as CommonUpdateBookPublisherTask, which updates instead of
 * registering.
 */
public class CommonRegistBookPublisherTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4Common manager;
	public final int index;
	public final int select;
	public final boolean check;
	public final ResultListener callback;

	public CommonRegistBookPublisherTask(NativeMethod4Common manager, ExecutorType executor, int index,
			int select, boolean check,
			ResultListener callback) {
		super(executor);
		this.manager = manager;
		this.index = index;
		this.select = select;
		this.check = check;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// The arguments keep the constructor order index, select, check; index and select are
			// both int, so mixing them up still compiles.
			return NativeMethod4Common.invokeRegistBookPublisher(manager, index, select,
					check);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		// callback is dereferenced without a check, so a null listener throws here before
		// super.onPostExecute runs.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
