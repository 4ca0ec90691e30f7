/*
 * Updates a book author entry in the background by passing index, select and check to
 * invokeUpdateBookAuthor under NativeMethodBase.lock; the Boolean it returns goes to the listener
 * with null as the second argument.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonUpdateBookAuthorTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4Common manager;
	public final int index;
	public final int select;
	public final boolean check;
	public final ResultListener callback;

	public CommonUpdateBookAuthorTask(NativeMethod4Common manager, ExecutorType executor, int index,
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
			// The argument order matches the constructor: index, then select, then check.
			return NativeMethod4Common.invokeUpdateBookAuthor(manager, index, select, check);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		// callback is not null-checked, so a null listener throws NullPointerException here.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
