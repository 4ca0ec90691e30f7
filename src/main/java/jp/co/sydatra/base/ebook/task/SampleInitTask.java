package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Initializes the native layer. There is no listener and no post-execute override, so nothing is
 * reported back.
 */
public class SampleInitTask extends SequentialTask<Void, Void, Void> {

	/**
	 * 任意の文字列引数1つを引数として取る
	 */
	public SampleInitTask(NativeMethodBase target, ExecutorType executorType, String param) {
		super(executorType);
		mTarget = target;
		mParam = param;
	}

	@Override
	public Void doInBackground(Void... params) {
        // The init with dbPath runs before the sample init, and no other native call can run between
        // the two.
        synchronized (NativeMethodBase.lock) {
		    NativeMethodBase.callNativeMethodInitWithDBPath(mTarget, mParam);
		    mTarget.nativeMethodINITSample();
        }
		return null;
	}

	/**
	 * 作成したSDK呼び出しクラスを保持しておく
	 */
	public final NativeMethodBase mTarget;
	/**
	 * 任意の文字列の単純保持
	 */
	public final String mParam;
}
