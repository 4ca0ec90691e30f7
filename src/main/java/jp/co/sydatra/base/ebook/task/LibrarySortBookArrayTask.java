/*
 * Fetches a sorted book array by passing five ints to invokeGetSortBookArray while
 * NativeMethodBase.lock is held, then hands the untyped result to the listener with null as the
 * second argument.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibrarySortBookArrayTask extends SequentialTask<Void, Void, Object> {

	public final NativeMethod4Library manager;
	public final int index;
	public final int select;
	public final int page;
	public final int days;
	public final int show;
	public final ResultListener callback;

	public LibrarySortBookArrayTask(NativeMethod4Library manager, ExecutorType executor, int index,
			int select, int page, int days, int show,
			ResultListener callback) {
		super(executor);
		this.manager = manager;
		this.index = index;
		this.select = select;
		this.page = page;
		this.days = days;
		this.show = show;
		this.callback = callback;
	}

	@Override
	public Object doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// The order is index, select, page, days, show, the same as the constructor; all five
			// are int, so a misordered call compiles silently.
			return NativeMethod4Library.invokeGetSortBookArray(manager, index, select,
					page, days, show);
		}
	}

	@Override
	public void onPostExecute(Object result) {
		// The result is an Object that the listener must cast, and callback must be non-null.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
