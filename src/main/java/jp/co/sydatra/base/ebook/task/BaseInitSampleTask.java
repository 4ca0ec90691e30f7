/*
 * Runs two native setup calls, callNativeMethodINIT on the manager and then its
 * nativeMethodINITSample, as one background step; no listener is involved and the result is null.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class BaseInitSampleTask extends SequentialTask<Void, Void, Void> {

	public final NativeMethodBase manager;

	public BaseInitSampleTask(NativeMethodBase manager, ExecutorType executor) {
		super(executor);
		this.manager = manager;
	}

	@Override
	public Void doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// Both calls sit in one block holding NativeMethodBase.lock, so no other call that
			// locks it can run between the INIT call and the sample call.
			NativeMethodBase.callNativeMethodINIT(manager);
			manager.nativeMethodINITSample();
			return null;
		}
	}
}
