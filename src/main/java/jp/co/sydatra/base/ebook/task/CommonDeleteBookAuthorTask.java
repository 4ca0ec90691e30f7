/*
 * Deletes a book author entry in the background: index and del go to invokeDeleteBookAuthor while
 * NativeMethodBase.lock is held, and the Boolean it returns is passed to the ResultListener with
 * null as the second argument, before the superclass post-execute step.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonDeleteBookAuthorTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4Common manager;
	public final int index;
	public final boolean del;
	public final ResultListener callback;

	public CommonDeleteBookAuthorTask(NativeMethod4Common manager, ExecutorType executor, int index,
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
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Common
					.invokeDeleteBookAuthor(manager, index, del);

		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		// callback is used without a null check, so a task built with a null listener throws
		// NullPointerException here.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
