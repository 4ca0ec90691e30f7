/*
 * Resolves an Integer from a string key through
 * NativeMethod4Library.invokeGetBookShelfIdFromSyncId under NativeMethodBase.lock and hands it to
 * a ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryKeyIntegerTask extends SequentialTask<Void, Void, Integer> {

    public LibraryKeyIntegerTask(NativeMethod4Library target, ExecutorType executorType, String stringArg, ResultListener callback) {
        super(executorType);
        mTarget = target;
        mStringArg = stringArg;
        // The key is stored as given, null included. The substitution happens only when
        // doInBackground builds the argument, so the field itself can still hold null.
        mCallback = callback;
    }

    @Override
    public Integer doInBackground(Void... params) {

        Integer ret = null;

        // A null key never reaches the native call. Unlike CommonShelfIdFromSyncIdTask, this task
        // substitutes a value for null.
        synchronized (NativeMethodBase.lock) {
            // nullは空文字として渡す
            ret = NativeMethod4Library.invokeGetBookShelfIdFromSyncId(mTarget, mStringArg == null ? "" : mStringArg);
        }

        return ret;
    }

    @Override
    public void onPostExecute(Integer result) {
        // The Integer goes to the listener with a null second argument before super.onPostExecute.
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

    /**
     * 作成したNativeMethodBaseを保持しておく
     */
    public final NativeMethod4Library mTarget;

    /**
     * 文字列のキー
     */
    public final String mStringArg;

    /**
     * コールバックを保持しておく
     */
    public final ResultListener mCallback;
}
