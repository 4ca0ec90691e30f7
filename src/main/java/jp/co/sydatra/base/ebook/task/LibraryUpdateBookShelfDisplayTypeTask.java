/*
 * Updates a bookshelf's display type in the native library module. It resets the database manager
 * and then passes pageIndex and the supplier's current value to the update under
 * NativeMethodBase.lock, then reports the Boolean to the listener. The value is read when the
 * background step runs, not when the task is built.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryUpdateBookShelfDisplayTypeTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Library library;
    public final int pageIndex;
    /**
     * Read through getValue inside the locked block, so a value changed after construction but
     * before execution is the one sent.
     */
    public final BookshelfDisplay supplier;
    public final ResultListener callback;

    public LibraryUpdateBookShelfDisplayTypeTask(final NativeMethod4Library library,
                               final ExecutorType executorType,
                               final int pageIndex,
                               final BookshelfDisplay supplier,
                               final ResultListener callback){
        super(executorType);
        this.library = library;
        this.pageIndex = pageIndex;
        this.supplier = supplier;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(final Void... voids) {
        synchronized (NativeMethodBase.lock) {
            NativeMethod4Library.invokeResetDatabaseManager(library);
            // A null supplier throws NullPointerException here. Java releases the lock as the
            // exception leaves the synchronized block, but by then the reset has already run.
            return NativeMethod4Library.invokeUpdateBookShelfDisplayType(
                    library, pageIndex, supplier.getValue());
        }
    }

    @Override
    public void onPostExecute(final Boolean aBoolean) {
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
