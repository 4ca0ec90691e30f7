/*
 * Calls NativeMethod4Library.invokeGetSyncId with the stored int under NativeMethodBase.lock and
 * passes the String to the listener. It is built the same way as LibraryStringLoadTask, which
 * calls invokeGetProgramId.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryStringQueryTask extends SequentialTask<Void, Void, String> {

    public final NativeMethod4Library mLibrary;

    public final int mInt;

    public final ResultListener mCallback;

    public LibraryStringQueryTask(NativeMethod4Library library, ExecutorType type, int value, ResultListener callback) {
        super(type);
        mLibrary = library;
        mInt = value;
        mCallback = callback;
    }

    @Override
    public String doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            // No invokeResetDatabaseManager call comes before this one, unlike the four library
            // tasks that make it.
            return NativeMethod4Library.invokeGetSyncId(mLibrary, mInt);
        }
    }

    @Override
    public void onPostExecute(String result) {
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
