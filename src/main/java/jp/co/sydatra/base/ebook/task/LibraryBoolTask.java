package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Resets the native library module's database manager and then calls its preset smart-shelf
 * registration, both under NativeMethodBase.lock, and reports the registration's Boolean to the
 * listener. Nothing beyond the module reference is captured.
 */
public class LibraryBoolTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Library library;
    public final ResultListener callback;

    public LibraryBoolTask(final NativeMethod4Library library,
                           final ExecutorType executorType,
                           final ResultListener callback){
        super(executorType);
        this.library = library;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(final Void... voids) {
        synchronized (NativeMethodBase.lock) {
            // The reset shares the lock with the registration, so no other locked native call runs
            // between the two.
            NativeMethod4Library.invokeResetDatabaseManager(library);
            return NativeMethod4Library.invokeRegistPresetSmartBookShelf(library);
        }
    }

    @Override
    public void onPostExecute(final Boolean aBoolean) {
        // Only the registration's result is reported.
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }

}
