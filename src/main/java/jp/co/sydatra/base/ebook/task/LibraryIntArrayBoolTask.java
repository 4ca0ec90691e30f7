/*
 * Passes an int array and an index to the native library module's moved-shelf check and reports
 * the Boolean to the listener. Unlike the library update tasks, it calls the native method
 * directly without resetting the database manager first.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryIntArrayBoolTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Library library;
    /**
     * Stored by reference, so the check sees the array's contents as they are when the background
     * step runs, not as they were at construction.
     */
    public final int[] values;
    public final int index;
    public final ResultListener callback;

    public LibraryIntArrayBoolTask(final NativeMethod4Library library,
                                   final ExecutorType executorType,
                                   final int[] values,
                                   final int index,
                                   final ResultListener callback){
        super(executorType);
        this.library = library;
        this.values = values;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(final Void... voids) {
        synchronized (NativeMethodBase.lock) {
            // Made while holding the shared lock, like every native call in these tasks.
            return NativeMethod4Library.invokeCheckMovedShelf(
                    library, values, index);
        }
    }

    @Override
    public void onPostExecute(final Boolean aBoolean) {
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
