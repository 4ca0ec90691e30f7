/*
 * Updates a smart bookshelf's display type in the native library module. It resets the database
 * manager, then sends index and the supplier's value, read at run time, to the update under
 * NativeMethodBase.lock. The Boolean result goes to the listener before the base class's
 * post-execute step.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryUpdateSmartBookShelfDisplayTypeTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Library library;
    public final int index;
    /**
     * Queried only inside doInBackground, so the value sent is the one it holds when the task
     * actually runs.
     */
    public final BookshelfDisplay supplier;
    public final ResultListener callback;

    public LibraryUpdateSmartBookShelfDisplayTypeTask(final NativeMethod4Library library,
                                   final ExecutorType executorType,
                                   final int index,
                                   final BookshelfDisplay supplier,
                                   final ResultListener callback){
        super(executorType);
        this.library = library;
        this.index = index;
        this.supplier = supplier;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(final Void... voids) {
        synchronized (NativeMethodBase.lock) {
            // The reset runs first in the same locked block, so the update follows it with no
            // other locked native call in between.
            NativeMethod4Library.invokeResetDatabaseManager(library);
            return NativeMethod4Library.invokeUpdateSmartBookShelfDisplayType(library, index, supplier.getValue());
        }
    }

    @Override
    public void onPostExecute(final Boolean aBoolean) {
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
