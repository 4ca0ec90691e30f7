/*
 * Maps a string key to an Integer through NativeMethod4Common.invokeGetShelfIdFromSyncId while
 * holding NativeMethodBase.lock, then gives the Integer to a ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonShelfIdFromSyncIdTask extends SequentialTask<Void, Void, Integer> {

    public CommonShelfIdFromSyncIdTask(NativeMethod4Common target, ExecutorType executorType, String stringArg, ResultListener callback) {
        super(executorType);
        mTarget = target;
        mStringArg = stringArg;
        mCallback = callback;
    }

    @Override
    public Integer doInBackground(Void... params) {

        Integer ret = null;

        synchronized (NativeMethodBase.lock) {
            // The key is passed exactly as stored, so a null mStringArg reaches the wrapper as
            // null. LibraryKeyIntegerTask instead replaces null before its similar Library-side
            // lookup.
            ret = NativeMethod4Common.invokeGetShelfIdFromSyncId(mTarget, mStringArg);
        }

        return ret;
    }

    @Override
    public void onPostExecute(Integer result) {
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

    /**
     * 作成したNativeMethodBaseを保持しておく
     */
    public final NativeMethod4Common mTarget;

    /**
     * 文字列のキー
     */
    public final String mStringArg;

    /**
     * コールバックを保持しておく
     */
    public final ResultListener mCallback;
}
