/*
 * Calls NativeMethod4Library.invokeGetSmartBookShelfPreviewCount with the stored
 * SmartSearchCondition under NativeMethodBase.lock and passes the Integer to the listener.
 * LibrarySearchConditionObjectTask takes the same condition type for its data call.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibrarySearchCountTask extends SequentialTask<Void, Void, Integer> {

    public final NativeMethod4Library mLibrary;

    /**
     * Kept by reference as given, since the task neither copies nor validates it before the native
     * call.
     */
    public final SmartSearchCondition mCondition;

    public final ResultListener mCallback;

    public LibrarySearchCountTask(NativeMethod4Library library, ExecutorType type, SmartSearchCondition condition, ResultListener callback) {
        super(type);
        mLibrary = library;
        mCondition = condition;
        mCallback = callback;
    }

    @Override
    public Integer doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            // The lock keeps this count from running during another task's locked native call.
            return NativeMethod4Library.invokeGetSmartBookShelfPreviewCount(mLibrary, mCondition);
        }
    }

    @Override
    public void onPostExecute(Integer result) {
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
