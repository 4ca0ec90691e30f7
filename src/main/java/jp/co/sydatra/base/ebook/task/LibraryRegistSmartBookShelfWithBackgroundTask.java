/*
 * Keeps a search condition, shelf title, background data and flag from construction. In
 * doInBackground it runs invokeResetDatabaseManager and then the register call on the same target,
 * in a single hold of NativeMethodBase.lock. onPostExecute passes the Boolean outcome to the
 * ResultListener with a null second argument, then calls super.onPostExecute.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Registers a smart bookshelf with a condition, title, background and flag through
 * invokeRegistSmartBookShelfWithBackground. LibraryRegistSmartBookShelfBaseTask takes the same inputs
 * but returns an Integer.
 */
public class LibraryRegistSmartBookShelfWithBackgroundTask extends SequentialTask<Void, Void, Boolean> {

    /**
     * @param background 棚背景のbean
     */
	public LibraryRegistSmartBookShelfWithBackgroundTask(NativeMethod4Library target, ExecutorType executorType,	SmartSearchCondition condition, String shelfTitle, BookShelfBackgroundData background, boolean flag, ResultListener callback) {
		super(executorType);

		// The arguments are stored without checks. The condition and background objects stay
		// shared with the caller by reference, so any change the caller makes to them before
		// doInBackground runs reaches the native call.
		mTarget = target;
		mCondition = condition;
		mShelfTitle = shelfTitle;
		mBackgroundData = background;
		mFlag = flag;
		mCallback = callback;
	}

    @Override
    public Boolean doInBackground(Void... params) {

        Boolean ret = null;

        synchronized (NativeMethodBase.lock) {
            NativeMethod4Library.invokeResetDatabaseManager(mTarget);
            ret = NativeMethod4Library.invokeRegistSmartBookShelfWithBackground(mTarget, mCondition, mShelfTitle, mBackgroundData, mFlag);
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
	 * This flag is passed unchanged as the final argument of
	 * invokeRegistSmartBookShelfWithBackground.
	 */
	public final boolean mFlag;

	/**
     * コールバックを保持しておく
     */
    public final ResultListener mCallback;
}
