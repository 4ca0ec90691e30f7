/*
 * Updates a smart bookshelf with a search condition through the library native interface as a
 * queued task. The constructor stores an integer, a SmartSearchCondition and a string.
 * doInBackground resets the database manager and then calls invokeUpdateSmartBookShelf with them,
 * both under NativeMethodBase.lock, and onPostExecute reports the Boolean result.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  Integer
 * [二次引数]  SmartSearchCondition
 * [三次引数]  String
 * [戻り値]   boolean
 * 
 */
public class LibraryUpdateSmartBookShelfTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Library library;
    public final int intValue;
    public final SmartSearchCondition searchCondition;
    public final String stringValue;
    public final ResultListener callback;

    public LibraryUpdateSmartBookShelfTask(NativeMethod4Library library, ExecutorType type, final int intValue, final SmartSearchCondition searchCondition,
            final String stringValue, final ResultListener callback) {
        super(type);
        this.library = library;
        this.intValue = intValue;
        // The condition object is stored by reference, so any change made to it before the task
        // runs is what the native call sees.
        this.searchCondition = searchCondition;
        this.stringValue = stringValue;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            NativeMethod4Library.invokeResetDatabaseManager(library);
            return NativeMethod4Library.invokeUpdateSmartBookShelf(library, intValue, searchCondition, stringValue);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
