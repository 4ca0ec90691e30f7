/*
 * Updates a smart bookshelf name through the library native interface as a queued task. It passes
 * the stored integer and string to invokeUpdateSmartBookShelfName and gives the Boolean result to
 * the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  Integer
 * [二次引数]  String
 * [戻り値]   Result
 * 
 */
public class LibraryIntStringTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Library library;
    public final int intValue;
    public final String stringValue;
    public final ResultListener callback;

    public LibraryIntStringTask(NativeMethod4Library library, ExecutorType type, final int intValue,
            final String stringValue, final ResultListener callback) {
        super(type);
        this.library = library;
        this.intValue = intValue;
        this.stringValue = stringValue;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            // Resetting the database manager in the same synchronized block as the update keeps
            // any other call locked on NativeMethodBase.lock from running between the two steps.
            NativeMethod4Library.invokeResetDatabaseManager(library);
            return NativeMethod4Library.invokeUpdateSmartBookShelfName(library, intValue, stringValue);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
