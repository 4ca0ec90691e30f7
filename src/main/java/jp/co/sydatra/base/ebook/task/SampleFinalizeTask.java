package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * SDKの終了処理実行用
 */
public class SampleFinalizeTask extends SequentialTask<Void, Void, Void> {
	public SampleFinalizeTask(NativeMethodBase target, ExecutorType executorType) {
		super(executorType);

		mTarget = target;
	}

	@Override
	public Void doInBackground(Void... params) {
    	// nativeMethodFINL runs first, and both steps stay in one lock hold so no other native call
    	// slips between them.
    	synchronized(NativeMethodBase.lock) {
    		NativeMethodBase.callNativeMethodFINL(mTarget);
    		mTarget.nativeMethodFINLSample();
    	}
		return null;
	}

	/**
	 * 作成したNativeMethodBaseを保持しておく
	 */
	public final NativeMethodBase mTarget;
}
