/*
 * Passes a lock flag, a last-read date and an access count to
 * NativeMethod4Library.invokeUpdateReadingLimit, then reports the Boolean to a ResultListener.
 * invokeResetDatabaseManager is called on the same target first.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryIntLongLongBooleanTask extends SequentialTask<Void, Void, Boolean> {

    public LibraryIntLongLongBooleanTask(NativeMethod4Library target, ExecutorType executorType, int intLockFlag,
    		long longLastReadDate, long longAccessCount, ResultListener callback) {
        super(executorType);
        mTarget = target;
        mLockFlag = intLockFlag;
        mLastReadDate = longLastReadDate;
        mAccessCount = longAccessCount;
        mCallback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {

        Boolean ret = null;

        synchronized (NativeMethodBase.lock) {
        	// The reset and the update share one hold of NativeMethodBase.lock, so another task's
        	// native call cannot slip in after the reset.
        	NativeMethod4Library.invokeResetDatabaseManager(mTarget);
            // The argument order is lock flag, last-read date, then access count. Both longs share
            // a type, so swapping them at the constructor call would still compile.
            ret = NativeMethod4Library.invokeUpdateReadingLimit(mTarget, mLockFlag, mLastReadDate, mAccessCount);
        }

        return ret;
    }

    @Override
    public void onPostExecute(Boolean result) {
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

    /**
     * 作成したNativeMethodを保持しておく
     */
    public final NativeMethod4Library mTarget;

    /**
     * ロックフラグ
     */
    public final int mLockFlag;

    /**
     * 最終読書日時
     */
    public final long mLastReadDate;

    /**
     * 読書回数
     */
    public final long mAccessCount;

    /**
     * コールバックを保持しておく
     */
    public final ResultListener mCallback;
}
