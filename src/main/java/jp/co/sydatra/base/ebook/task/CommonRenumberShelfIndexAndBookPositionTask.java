/*
 * Calls invokeRenumberShelfIndexAndBookPosition with only the manager while NativeMethodBase.lock
 * is held, then passes the returned Boolean to the listener with null as the second argument.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonRenumberShelfIndexAndBookPositionTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4Common manager;
	public final ResultListener callback;

	public CommonRenumberShelfIndexAndBookPositionTask(NativeMethod4Common manager, ExecutorType executor,
			ResultListener callback) {
		super(executor);
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Common.invokeRenumberShelfIndexAndBookPosition(manager);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		// The listener must be non-null; it is called before the superclass post-execute step.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
