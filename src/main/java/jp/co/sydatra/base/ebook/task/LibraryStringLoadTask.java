/*
 * Calls NativeMethod4Library.invokeGetProgramId with the stored int under NativeMethodBase.lock
 * and passes the returned String to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryStringLoadTask extends SequentialTask<Void, Void, String> {

    public final NativeMethod4Library mLibrary;

    public final int mInt;

    public final ResultListener mCallback;

    /**
     * The int is stored as given and is the only argument besides the library object.
     */
    public LibraryStringLoadTask(NativeMethod4Library library, ExecutorType type, int value, ResultListener callback) {
        super(type);
        mLibrary = library;
        mInt = value;
        mCallback = callback;
    }

    @Override
    public String doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeGetProgramId(mLibrary, mInt);
        }
    }

    @Override
    public void onPostExecute(String result) {
        // The String goes to the listener unchanged, and this task does not check it for null or
        // empty.
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
