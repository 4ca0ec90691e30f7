/*
 * Calls NativeMethod4Library.invokeResetDatabaseManager and then invokeUpdateThumbnailSize with
 * four stored ints, holding NativeMethodBase.lock across both, and forwards the Boolean result to
 * the listener. No boolean is stored or passed.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryFourIntFlagTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Library mLibrary;

    public final int mInt1;

    public final int mInt2;

    public final int mInt3;

    public final int mInt4;

    public final ResultListener mCallback;

    public LibraryFourIntFlagTask(NativeMethod4Library library, ExecutorType type, int value1, int value2, int value3, int value4, ResultListener callback) {
        super(type);
        mLibrary = library;
        mInt1 = value1;
        mInt2 = value2;
        mInt3 = value3;
        mInt4 = value4;
        mCallback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            NativeMethod4Library.invokeResetDatabaseManager(mLibrary);
            // The ints reach the call in constructor order, value1 to value4, so swapping
            // constructor arguments changes what invokeUpdateThumbnailSize receives.
            return NativeMethod4Library.invokeUpdateThumbnailSize(mLibrary, mInt1, mInt2, mInt3, mInt4);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
