/*
 * Reads a Long count from NativeMethod4Common.invokeGetCountByBoughtBook under the static
 * NativeMethodBase.lock and reports it to a ResultListener. It is the only task here whose result
 * type is Long.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonLongTask extends SequentialTask<Void, Void, Long> {

    public CommonLongTask(NativeMethod4Common target, ExecutorType executorType, ResultListener callback) {
        super(executorType);
        mTarget = target;
        mCallback = callback;
    }

    @Override
    public Long doInBackground(Void... params) {

        // The boxed Long matches SequentialTask's third type argument, which is also the parameter
        // type of onPostExecute.
        Long ret = null;

        synchronized (NativeMethodBase.lock) {
            ret = NativeMethod4Common.invokeGetCountByBoughtBook(mTarget);
        }

        return ret;
    }

    @Override
    public void onPostExecute(Long result) {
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
