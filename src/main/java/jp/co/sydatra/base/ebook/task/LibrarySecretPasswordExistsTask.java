/*
 * Calls NativeMethod4Library.invokeIsExistsSecretPassword, which takes only the target, under
 * NativeMethodBase.lock, and hands the Boolean to a ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibrarySecretPasswordExistsTask extends SequentialTask<Void, Void, Boolean> {

    public LibrarySecretPasswordExistsTask(NativeMethod4Library target, ExecutorType executorType, ResultListener callback) {
        super(executorType);
        mTarget = target;
        mCallback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {

        Boolean ret = null;

        synchronized (NativeMethodBase.lock) {
            // Like the other query tasks, such as LibraryStringTask, this read has no
            // database-manager reset before it.
            ret = NativeMethod4Library.invokeIsExistsSecretPassword(mTarget);
        }

        return ret;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // The result is delivered with a null second argument before super.onPostExecute runs.
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

    /**
     * 作成したNativeMethodBaseを保持しておく
     */
    public final NativeMethod4Library mTarget;

    /**
     * コールバックを保持しておく
     */
    public final ResultListener mCallback;
}
