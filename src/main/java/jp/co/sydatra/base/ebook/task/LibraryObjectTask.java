/*
 * Fetches a shelf array by passing index, select, page and a boolean show to invokeGetShelfArray
 * while NativeMethodBase.lock is held, then hands the untyped result to the listener with null as
 * the second argument.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryObjectTask extends SequentialTask<Void, Void, Object> {

	public final NativeMethod4Library manager;
	public final int index;
	public final int select;
	public final int page;
	/**
	 * Here show is a boolean, whereas in LibraryFourIntTask the field with the same name is an
	 * int.
	 */
	public final boolean show;
	public final ResultListener callback;

	public LibraryObjectTask(NativeMethod4Library manager, ExecutorType executor, int index,
			int select, int page, boolean show,
			ResultListener callback) {
		super(executor);
		this.manager = manager;
		this.index = index;
		this.select = select;
		this.page = page;
		this.show = show;
		this.callback = callback;
	}

	@Override
	public Object doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Library.invokeGetShelfArray(manager, index, select, page, show);
		}
	}

	@Override
	public void onPostExecute(Object result) {
		// The listener gets a plain Object and must cast it to the array type that
		// invokeGetShelfArray returned.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
