package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Closes the native manager under the shared lock; there is no listener and the result is always
 * null.
 */
public class BaseCloseTask extends SequentialTask<Void, Void, Void> {

	public final NativeMethodBase manager;

	public BaseCloseTask(NativeMethodBase manager, ExecutorType executor) {
		super(executor);
		this.manager = manager;
	}

	@Override
	public Void doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			NativeMethodBase.invokeClose(manager);
			return null;
		}
	}
}
