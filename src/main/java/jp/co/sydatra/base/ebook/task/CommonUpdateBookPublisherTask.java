/*
 * Turns one publisher update into a background step: the three stored values go to
 * invokeUpdateBookPublisher while NativeMethodBase.lock is held, and the listener is then called
 * with the returned Boolean and null.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Updates a book publisher entry; the arguments match CommonRegistBookPublisherTask, which registers one
 * instead.
 */
public class CommonUpdateBookPublisherTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4Common manager;
	public final int index;
	public final int select;
	public final boolean check;
	public final ResultListener callback;

	public CommonUpdateBookPublisherTask(NativeMethod4Common manager, ExecutorType executor,
			int index,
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
			// index and select are both int and are passed in constructor order; swapping them at
			// the call site would compile unnoticed.
			return NativeMethod4Common.invokeUpdateBookPublisher(manager, index, select,
					check);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		// The listener runs before super.onPostExecute and must not be null.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
