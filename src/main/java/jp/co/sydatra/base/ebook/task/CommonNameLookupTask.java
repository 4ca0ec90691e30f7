/*
 * Looks up an Integer through invokeGetGenreId, using the String stored in index as the key while
 * NativeMethodBase.lock is held, and hands that Integer to the listener with null as the second
 * argument.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonNameLookupTask extends SequentialTask<Void, Void, Integer> {

	public final NativeMethod4Common manager;
	public final String index;
	public final ResultListener callback;

	public CommonNameLookupTask(NativeMethod4Common manager, ExecutorType executor, String index,
			ResultListener callback) {
		super(executor);
		this.manager = manager;
		this.index = index;
		this.callback = callback;
	}

	@Override
	public Integer doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Common.invokeGetGenreId(manager, index);
		}
	}

	@Override
	public void onPostExecute(Integer result) {
		// The Integer is forwarded unchanged, and the superclass step runs only after the listener
		// returns.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
