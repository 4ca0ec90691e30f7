/*
 * Passes only a search condition and a title to NativeMethod4Library.invokeRegistSmartBookShelf,
 * after invokeResetDatabaseManager, inside one hold of NativeMethodBase.lock. It reports the
 * Boolean to a ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryRegistSmartBookShelfTask extends SequentialTask<Void, Void, Boolean> {

    public LibraryRegistSmartBookShelfTask(NativeMethod4Library target, ExecutorType executorType,
    		SmartSearchCondition condition, String shelfTitle, ResultListener callback) {
        super(executorType);

        mTarget = target;
        mCondition = condition;
        mShelfTitle = shelfTitle;
        mCallback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {

        Boolean ret = null;

        synchronized (NativeMethodBase.lock) {
            NativeMethod4Library.invokeResetDatabaseManager(mTarget);
            // The condition comes before the title here. The Base and WithBackground tasks add
            // background data and a flag after the title.
            ret = NativeMethod4Library.invokeRegistSmartBookShelf(mTarget, mCondition, mShelfTitle);
        }

        return ret;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // mCallback must not be null, and the listener runs before super.onPostExecute.
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

    /**
     * 作成したNativeMethodを保持しておく
     */
    public final NativeMethod4Library mTarget;

    /**
     * 棚名
     */
    public final String mShelfTitle;

    /**
     * 検索条件のbean
     */
    public final SmartSearchCondition mCondition;

    /**
     * コールバックを保持しておく
     */
    public final ResultListener mCallback;
}
