/*
 * Calls NativeMethod4Library.invokeResetDatabaseManager and then invokeUpdateEvaluation with two
 * ints, a String and a third int, all under one hold of NativeMethodBase.lock. The Boolean result
 * goes to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryIntStringFlagTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Library mLibrary;

    public final int mInt1;

    public final int mInt2;

    public final String mText;

    /**
     * This int is listed after the String and is the fourth and final argument of
     * invokeUpdateEvaluation, taking the same position in the constructor.
     */
    public final int mInt3;

    public final ResultListener mCallback;

    public LibraryIntStringFlagTask(NativeMethod4Library library, ExecutorType type, int value1, int value2, String text, int value3, ResultListener callback) {
        super(type);
        mLibrary = library;
        mInt1 = value1;
        mInt2 = value2;
        mText = text;
        mInt3 = value3;
        mCallback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            NativeMethod4Library.invokeResetDatabaseManager(mLibrary);
            // The reset must stay before this call inside the block so both run without another
            // locked task in between.
            return NativeMethod4Library.invokeUpdateEvaluation(mLibrary, mInt1, mInt2, mText, mInt3);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
