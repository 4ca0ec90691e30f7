/*
 * Asks NativeMethod4Library.invokeIsRegetThumbnail about one book index while holding
 * NativeMethodBase.lock, and passes the Boolean to a ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryIndexBooleanTask extends SequentialTask<Void, Void, Boolean> {

    public LibraryIndexBooleanTask(NativeMethod4Library target, ExecutorType executorType, int longBookIndex, ResultListener callback) {
        super(executorType);
        mTarget = target;
        mBookIndex = longBookIndex;
        mCallback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {

        Boolean ret = null;

        synchronized (NativeMethodBase.lock) {
            // LibraryItemBooleanTask has the same shape but sends the same int to
            // invokeIsBookInSecret. Neither task resets the database manager first.
            ret = NativeMethod4Library.invokeIsRegetThumbnail(mTarget, mBookIndex);
        }

        return ret;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // The listener receives the Boolean with a null second argument and runs before
        // super.onPostExecute.
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

    /**
     * 作成したNativeMethodを保持しておく
     */
    public final NativeMethod4Library mTarget;

    /**
     * 本ID
     */
    public final int mBookIndex;

    /**
     * コールバックを保持しておく
     */
    public final ResultListener mCallback;
}
