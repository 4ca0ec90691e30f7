/*
 * Calls NativeMethod4Library.invokeGetSmartBookShelfPreviewData with the stored
 * SmartSearchCondition and int under NativeMethodBase.lock. The result, typed only as Object, goes
 * to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibrarySearchConditionObjectTask extends SequentialTask<Void, Void, Object> {

    public final NativeMethod4Library mLibrary;

    public final SmartSearchCondition mCondition;

    public final int mInt;

    public final ResultListener mCallback;

    public LibrarySearchConditionObjectTask(NativeMethod4Library library, ExecutorType type, SmartSearchCondition condition, int value, ResultListener callback) {
        super(type);
        mLibrary = library;
        mCondition = condition;
        mInt = value;
        mCallback = callback;
    }

    /**
     * The result type is Object, so the listener must cast it to whatever
     * invokeGetSmartBookShelfPreviewData actually returns.
     */
    @Override
    public Object doInBackground(Void... params) {
        // No reset call comes before this query, the same as in LibrarySearchCountTask, which
        // takes the same condition type.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeGetSmartBookShelfPreviewData(mLibrary, mCondition, mInt);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
