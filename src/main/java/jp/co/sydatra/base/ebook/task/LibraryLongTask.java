/*
 * Calls NativeMethod4Library.invokeGetBooksFileSizeAll under NativeMethodBase.lock, with no
 * argument beyond the library object, and passes the Long to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryLongTask extends SequentialTask<Void, Void, Long> {

    public final NativeMethod4Library mLibrary;

    public final ResultListener mCallback;

    public LibraryLongTask(NativeMethod4Library library, ExecutorType type, ResultListener callback) {
        super(type);
        mLibrary = library;
        mCallback = callback;
    }

    @Override
    public Long doInBackground(Void... vvoid) {
        // Unlike the library tasks that update, no invokeResetDatabaseManager call comes before
        // this one, and the varargs are ignored.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeGetBooksFileSizeAll(mLibrary);
        }
    }

    @Override
    public void onPostExecute(Long result) {
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
