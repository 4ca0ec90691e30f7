/*
 * Deletes a smart bookshelf through the library native interface as a queued task. The stored
 * integer goes to invokeDeleteSmartBookShelf, and the Boolean result is passed to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  Integer
 * [戻り値]   Result
 * 
 */
public class LibraryIntTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Library library;
    public final int intValue;
    public final ResultListener callback;

    public LibraryIntTask(NativeMethod4Library library, ExecutorType type, final int intValue,
            final ResultListener callback) {
        super(type);
        this.library = library;
        this.intValue = intValue;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            // The reset precedes the delete and shares its lock, so both native steps happen as
            // one unit relative to other holders of the lock.
            NativeMethod4Library.invokeResetDatabaseManager(library);
            return NativeMethod4Library.invokeDeleteSmartBookShelf(library, intValue);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
