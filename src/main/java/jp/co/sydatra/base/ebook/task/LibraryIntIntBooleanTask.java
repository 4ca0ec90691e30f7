/*
 * Sends a background id and a shelf position to
 * NativeMethod4Library.invokeUpdateSmartBookShelfPosition and reports the Boolean to a
 * ResultListener. Before that update, invokeResetDatabaseManager runs on the same target. Both
 * calls sit in one synchronized block on NativeMethodBase.lock.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryIntIntBooleanTask extends SequentialTask<Void, Void, Boolean> {

    public LibraryIntIntBooleanTask(NativeMethod4Library target, ExecutorType executorType, int intBackgroundId,
    		int intShalfPosition, ResultListener callback) {
        super(executorType);
        mTarget = target;
        mBackgroundId = intBackgroundId;
        mShalfPosition = intShalfPosition;
        mCallback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {

        Boolean ret = null;

        synchronized (NativeMethodBase.lock) {
        	// The reset comes first and shares one lock hold with the update, so no other task's
        	// native call can run between them.
        	NativeMethod4Library.invokeResetDatabaseManager(mTarget);
            ret = NativeMethod4Library.invokeUpdateSmartBookShelfPosition(mTarget, mBackgroundId, mShalfPosition);
        }

        return ret;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // mCallback is dereferenced without a check, so a callback must be supplied at
        // construction.
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

    /**
     * 作成したNativeMethodを保持しておく
     */
    public final NativeMethod4Library mTarget;

    /**
     * 棚背景ID
     */
    public final int mBackgroundId;

    /**
     * 棚ポジション
     */
    public final int mShalfPosition;

    /**
     * コールバックを保持しておく
     */
    public final ResultListener mCallback;
}
