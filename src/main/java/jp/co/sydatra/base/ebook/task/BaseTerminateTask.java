/*
 * Passes the held target to NativeMethodBase.callNativeMethodTARMINATE while holding the shared
 * NativeMethodBase.lock; there is no result and no callback.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class BaseTerminateTask extends SequentialTask<Void, Void, Void> {

	/**
	 * SDKハンドラ解放用
	 *
	 * @param target SDKハンドラ保持クラス
	 */
	public BaseTerminateTask(NativeMethodBase target, ExecutorType executorType) {
		super(executorType);
		mTarget = target;
	}

	@Override
	public Void doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
    		NativeMethodBase.callNativeMethodTARMINATE(mTarget);

        }
		// Void allows only null as a result, and this task has no listener field to report to.
		return null;
	}

	/**
	 * 作成したSDK呼び出しクラスを保持しておく
	 */
	public final NativeMethodBase mTarget;
}
