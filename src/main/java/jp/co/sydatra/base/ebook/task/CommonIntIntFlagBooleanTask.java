/*
 * Asks NativeMethod4Common.invokeRegistBookShelf for a Boolean, using the stored book format, tuid
 * and flag, and hands that Boolean to a ResultListener. The native call runs in a synchronized
 * block on the static NativeMethodBase.lock. Every task shown here takes that same lock, so their
 * native calls never overlap.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonIntIntFlagBooleanTask extends SequentialTask<Void, Void, Boolean> {

    public CommonIntIntFlagBooleanTask(NativeMethod4Common target, ExecutorType executorType, int bookFormat,
    		int tuid, boolean flag, ResultListener callback) {
        super(executorType);
        mTarget = target;
        mBookFormat = bookFormat;
        mTuid = tuid;
        mFlag = flag;
        mCallback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {

        Boolean ret = null;

        synchronized (NativeMethodBase.lock) {
            ret = NativeMethod4Common.invokeRegistBookShelf(mTarget, mBookFormat, mTuid, mFlag);
        }

        return ret;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // The second argument is always null here. A null mCallback throws before
        // super.onPostExecute runs.
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

    /**
     * 作成したNativeMethodBaseを保持しておく
     */
    public final NativeMethod4Common mTarget;

    public final int mBookFormat;

    public final int mTuid;

    public final boolean mFlag;

    /**
     * コールバックを保持しておく
     */
    public final ResultListener mCallback;
}
