/*
 * Fetches a sort-section array with four int arguments through invokeGetSortSectionArray while
 * NativeMethodBase.lock is held, then hands the untyped result to the listener with null as the
 * second argument.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryFourIntTask extends SequentialTask<Void, Void, Object> {

	public final NativeMethod4Library manager;
	public final int index;
	public final int select;
	public final int page;
	public final int show;
	public final ResultListener callback;

	public LibraryFourIntTask(NativeMethod4Library manager, ExecutorType executor, int index,
			int select, int page, int show,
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
			// The arguments are passed in constructor order index, select, page, show; all four
			// are int, so a swapped pair still compiles.
			return NativeMethod4Library.invokeGetSortSectionArray(manager, index, select, page, show);
		}
	}

	@Override
	public void onPostExecute(Object result) {
		// The result is typed only as Object, so the listener must cast it to whatever
		// invokeGetSortSectionArray returned.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
