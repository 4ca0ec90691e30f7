/*
 * Holds a smart-search condition, a shelf title, background data and a flag, all as final fields
 * set only in the constructor. In doInBackground it resets the database manager, then calls the
 * register method, both within one hold of NativeMethodBase.lock. The Integer that comes back is
 * forwarded to the ResultListener in onPostExecute, with a null second argument.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Registers a smart bookshelf from a condition, title, background and flag, returning the Integer
 * from invokeRegistSmartBookShelfBase. LibraryRegistSmartBookShelfWithBackgroundTask takes the same inputs but
 * calls a different native method and returns Boolean.
 */
public class LibraryRegistSmartBookShelfBaseTask extends SequentialTask<Void, Void, Integer> {

    /**
     * @param background 棚背景のbean
     */
	public LibraryRegistSmartBookShelfBaseTask(NativeMethod4Library target, ExecutorType executorType, SmartSearchCondition condition, String shelfTitle, BookShelfBackgroundData background, boolean flag, ResultListener callback) {
		super(executorType);

		// None of the constructor arguments are checked. The condition and background objects are
		// kept by reference, so if the caller changes them before doInBackground runs, the native
		// call sees those changes.
		mTarget = target;
		mCondition = condition;
		mShelfTitle = shelfTitle;
		mBackgroundData = background;
		mFlag = flag;
		mCallback = callback;
	}

    @Override
    public Integer doInBackground(Void... params) {

    	Integer ret = null;

        synchronized (NativeMethodBase.lock) {
            // The reset runs before registration in the same synchronized block, so no native call
            // from the other tasks can interleave between the two.
            NativeMethod4Library.invokeResetDatabaseManager(mTarget);
            ret = NativeMethod4Library.invokeRegistSmartBookShelfBase(mTarget, mCondition, mShelfTitle, mBackgroundData, mFlag);
        }

        return ret;
    }

    @Override
    public void onPostExecute(Integer result) {
    	mCallback.onResult(result, null);

        super.onPostExecute(result);
    }

    /**
     * 作成したNativeMethodを保持しておく
     */
    public final NativeMethod4Library mTarget;

    /**
     * 検索条件のbean
     */
    public final SmartSearchCondition mCondition;

    /**
     * 棚名
     */
    public final String mShelfTitle;

    /**
     * 棚背景データ
     */
	public final BookShelfBackgroundData mBackgroundData;

	/**
	 * This flag is handed unchanged as the last argument of invokeRegistSmartBookShelfBase.
	 */
	public final boolean mFlag;

	/**
     * コールバックを保持しておく
     */
    public final ResultListener mCallback;
}
