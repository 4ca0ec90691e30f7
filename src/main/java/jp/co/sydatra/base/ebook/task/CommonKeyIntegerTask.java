/*
 * Resolves an Integer from a single string through NativeMethod4Common.invokeGetPublisherId under
 * the shared NativeMethodBase.lock. It delivers the Integer to a ResultListener with a null second
 * argument.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonKeyIntegerTask extends SequentialTask<Void, Void, Integer> {

	public CommonKeyIntegerTask(NativeMethod4Common target, ExecutorType executorType, String stringArg, ResultListener callback) {
		super(executorType);
		mTarget = target;
		mStringArg = stringArg;
		mCallback = callback;
	}

	@Override
	public Integer doInBackground(Void... params) {

		Integer ret = null;

		synchronized (NativeMethodBase.lock) {
			// mStringArg is passed as given, null included; of the tasks here, only
			// LibraryKeyIntegerTask replaces a null key before its call.
			ret = NativeMethod4Common.invokeGetPublisherId(mTarget, mStringArg);
		}

		return ret;
	}

	@Override
	public void onPostExecute(Integer result) {
		mCallback.onResult(result, null);

		super.onPostExecute(result);
	}

	/**
	 * 作成したNativeMethodを保持しておく
	 */
	public final NativeMethod4Common mTarget;
	/**
	 * 文字列引数
	 */
	public final String mStringArg;

	/**
	 * コールバックを保持しておく
	 */
	public final ResultListener mCallback;

}
