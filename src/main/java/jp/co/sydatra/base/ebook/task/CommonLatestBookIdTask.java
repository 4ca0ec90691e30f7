/*
 * Fetches an Integer from NativeMethod4Common.invokeGetLatestBookId while holding
 * NativeMethodBase.lock; that call takes no argument beyond the target. The Integer is passed to a
 * ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonLatestBookIdTask extends SequentialTask<Void, Void, Integer> {

    public CommonLatestBookIdTask(NativeMethod4Common target, ExecutorType executorType, ResultListener callback) {
        super(executorType);
        mTarget = target;
        mCallback = callback;
    }

    @Override
    public Integer doInBackground(Void... params) {

        Integer ret = null;

        synchronized (NativeMethodBase.lock) {
            ret = NativeMethod4Common.invokeGetLatestBookId(mTarget);
        }

        return ret;
    }

    @Override
    public void onPostExecute(Integer result) {
        // mCallback is used without a null check, so a callback must be supplied at construction.
        // The listener runs before super.onPostExecute.
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

    /**
     * 作成したNativeMethodBaseを保持しておく
     */
    public final NativeMethod4Common mTarget;

    /**
     * コールバックを保持しておく
     */
    public final ResultListener mCallback;
}
