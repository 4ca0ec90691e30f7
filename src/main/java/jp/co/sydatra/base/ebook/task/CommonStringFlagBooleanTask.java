/*
 * Passes an int key, a string key and a flag to NativeMethod4Common.invokeRegistSearch under
 * NativeMethodBase.lock, and reports the resulting Boolean to a ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonStringFlagBooleanTask extends SequentialTask<Void, Void, Boolean> {

	public CommonStringFlagBooleanTask(NativeMethod4Common target, ExecutorType executorType,
			int intSearchKey, String stringSearchKey, boolean flag, ResultListener callback) {
		super(executorType);
		mTarget = target;
		mIntSearchKey = intSearchKey;
		mStringSearchKey = stringSearchKey;
		mFlag = flag;
		mCallback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {

		Boolean ret = null;

		synchronized (NativeMethodBase.lock) {
			// CommonStringFlagTask takes the same three inputs in the same order but calls
			// invokeUpdateSearch instead. The arguments go through unchanged, a null string
			// included.
			ret = NativeMethod4Common.invokeRegistSearch(mTarget, mIntSearchKey, mStringSearchKey, mFlag);
		}

		return ret;
	}

	@Override
	public void onPostExecute(Boolean result) {
		// Every result is reported with a null second argument, before super.onPostExecute runs.
		mCallback.onResult(result, null);

		super.onPostExecute(result);
	}

	/**
	 * 作成したNativeMethodを保持しておく
	 */
	public final NativeMethod4Common mTarget;
	/**
	 * int型引数
	 */
	public final int mIntSearchKey;
	/**
	 * String型引数
	 */
	public final String mStringSearchKey;
	/**
	 * boolean型引数
	 */
	public final boolean mFlag;

	/**
	 * コールバックを保持しておく
	 */
	public final ResultListener mCallback;
}
