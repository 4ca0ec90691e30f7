/*
 * Wraps one publisher deletion as a background step: the stored index and del flag are handed to
 * invokeDeleteBookPublisher while NativeMethodBase.lock is held, and the listener then receives
 * the returned Boolean with null as its second argument.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Deletes a book publisher entry; CommonDeleteBookAuthorTask is the author counterpart, with the same index
 * and del arguments.
 */
public class CommonDeleteBookPublisherTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4Common manager;
	public final int index;
	public final boolean del;
	public final ResultListener callback;

	public CommonDeleteBookPublisherTask(NativeMethod4Common manager, ExecutorType executor,
			int index,
			boolean del,
			ResultListener callback) {
		super(executor);
		this.manager = manager;
		this.index = index;
		this.del = del;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		// Holding the shared lock serializes this call with every other task here that locks
		// NativeMethodBase.lock.
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Common
					.invokeDeleteBookPublisher(manager, index, del);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		// The listener runs before super.onPostExecute; a null callback throws
		// NullPointerException here.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
