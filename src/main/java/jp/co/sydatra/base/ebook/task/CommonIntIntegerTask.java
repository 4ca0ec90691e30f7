/*
 * Looks up an Integer through NativeMethod4Common.invokeGetShelfId from a tag and a book index,
 * then reports it to a ResultListener. The lookup holds the static NativeMethodBase.lock, so it
 * cannot interleave with the native calls of the other tasks here.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonIntIntegerTask extends SequentialTask<Void, Void, Integer> {

    public CommonIntIntegerTask(NativeMethod4Common target, ExecutorType executorType, int intTag,
    		int longBookIndex, ResultListener callback) {
        super(executorType);
        mTarget = target;
        mTag = intTag;
        mBookIndex = longBookIndex;
        mCallback = callback;
    }

    @Override
    public Integer doInBackground(Void... params) {

        Integer ret = null;

        synchronized (NativeMethodBase.lock) {
            ret = NativeMethod4Common.invokeGetShelfId(mTarget, mTag, mBookIndex);
        }

        return ret;
    }

    @Override
    public void onPostExecute(Integer result) {
        // The Integer goes to the listener with a null second argument, before the superclass hook
        // runs, and mCallback must not be null.
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

    /**
     * 作成したNativeMethodBaseを保持しておく
     */
    public final NativeMethod4Common mTarget;

    /**
     * キー
     */
    public final int mTag;

    /**
     * 位置
     */
    public final int mBookIndex;

    /**
     * コールバックを保持しておく
     */
    public final ResultListener mCallback;
}
