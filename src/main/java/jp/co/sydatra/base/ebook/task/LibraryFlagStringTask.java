/*
 * Calls NativeMethod4Library.invokeResetDatabaseManager and then invokeUpdateDownloadUrl with the
 * stored int, String and flag, both under one hold of NativeMethodBase.lock. The Boolean result
 * goes to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryFlagStringTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Library mLibrary;

    public final int mInt;

    /**
     * Stored as given, since the constructor does no null check, so a null String reaches
     * invokeUpdateDownloadUrl unchanged.
     */
    public final String mStr;

    public final boolean mBoolean;

    public final ResultListener mCallback;

    public LibraryFlagStringTask(NativeMethod4Library library, ExecutorType type, int value, String str, boolean flag, ResultListener callback) {
        super(type);
        mLibrary = library;
        mInt = value;
        mStr = str;
        mBoolean = flag;
        mCallback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            // Keeping the reset and the update in one locked block stops another task's native
            // call from landing between them.
            NativeMethod4Library.invokeResetDatabaseManager(mLibrary);
            return NativeMethod4Library.invokeUpdateDownloadUrl(mLibrary, mInt, mStr, mBoolean);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
