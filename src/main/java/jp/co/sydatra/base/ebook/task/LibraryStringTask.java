/*
 * Fetches a String from NativeMethod4Library.invokeGetSecretPassword under NativeMethodBase.lock
 * and gives it to a ResultListener. It is the only task here whose result type is String.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryStringTask extends SequentialTask<Void, Void, String> {

    public LibraryStringTask(NativeMethod4Library target, ExecutorType executorType, ResultListener callback) {
        super(executorType);
        mTarget = target;
        mCallback = callback;
    }

    @Override
    public String doInBackground(Void... params) {

        String ret = null;

        synchronized (NativeMethodBase.lock) {
            ret = NativeMethod4Library.invokeGetSecretPassword(mTarget);
        }

        return ret;
    }

    @Override
    public void onPostExecute(String result) {
        // The String is passed on as is, so if the wrapper returned null, the listener receives
        // null.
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
