/*
 * Calls NativeMethod4Library.invokeResetDatabaseManager and then invokeDeleteBook with the stored
 * int and flag, both inside one NativeMethodBase.lock block. The Boolean from the second call goes
 * to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryDeleteBookTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Library mLibrary;

    public final int mInt;

    public final boolean mBoolean;

    public final ResultListener mCallback;

    public LibraryDeleteBookTask(NativeMethod4Library library, ExecutorType type, int value, boolean flag, ResultListener callback) {
        super(type);
        mLibrary = library;
        mInt = value;
        mBoolean = flag;
        mCallback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            // The reset call sits in the same synchronized block as invokeDeleteBook, so no other
            // locked task can run between the two. Its return value is ignored.
            NativeMethod4Library.invokeResetDatabaseManager(mLibrary);
            return NativeMethod4Library.invokeDeleteBook(mLibrary, mInt, mBoolean);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
