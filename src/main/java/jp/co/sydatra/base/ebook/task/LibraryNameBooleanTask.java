/*
 * Hands a password string to NativeMethod4Library.invokeRegistSecretPassword after calling
 * invokeResetDatabaseManager, both within one hold of NativeMethodBase.lock. It then reports the
 * Boolean to a ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryNameBooleanTask extends SequentialTask<Void, Void, Boolean> {

	public LibraryNameBooleanTask(NativeMethod4Library target, ExecutorType executorType, String stringPassword, ResultListener callback) {
		super(executorType);
		mTarget = target;
		mStringPassword = stringPassword;
		mCallback = callback;
	}

    @Override
    public Boolean doInBackground(Void... params) {

        Boolean ret = null;

        synchronized (NativeMethodBase.lock) {
        	NativeMethod4Library.invokeResetDatabaseManager(mTarget);
            // Unlike LibraryKeyIntegerTask, no null substitution happens, so a null
            // mStringPassword reaches the wrapper as null; the reset above always runs first.
            ret = NativeMethod4Library.invokeRegistSecretPassword(mTarget, mStringPassword);
        }

        return ret;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // The listener is called before super.onPostExecute.
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

	/**
	 * 作成したNativeMethodBaseを保持しておく
	 */
	public final NativeMethod4Library mTarget;

	/**
	 * パスワード
	 */
	public final String mStringPassword;

    /**
     * コールバックを保持しておく
     */
    public final ResultListener mCallback;
}
