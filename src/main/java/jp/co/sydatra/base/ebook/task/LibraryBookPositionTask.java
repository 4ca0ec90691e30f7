/*
 * Updates book positions in the native library module. It resets the database manager and then
 * passes the values array with start, end and step to the position update, all under
 * NativeMethodBase.lock, and reports the Boolean to the listener. It matches the shelf-position
 * task except that an int step takes the place of the boolean flag.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryBookPositionTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Library library;
    /**
     * The caller's array reference is kept as is, so edits to it before the task runs affect what
     * is sent.
     */
    public final int[] values;
    public final int start;
    public final int end;
    public final int step;
    public final ResultListener callback;

    public LibraryBookPositionTask(final NativeMethod4Library library,
                                   final ExecutorType executorType,
                                   final int[] values,
                                   final int start,
                                   final int end,
                                   final int step,
                                   final ResultListener callback){
        super(executorType);
        this.library = library;
        this.values = values;
        this.start = start;
        this.end = end;
        this.step = step;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(final Void... voids) {
        synchronized (NativeMethodBase.lock) {
            // Both calls stay inside one synchronized block, so nothing else locked on the shared
            // object can slip in after the reset and before the update.
            NativeMethod4Library.invokeResetDatabaseManager(library);
            return NativeMethod4Library.invokeUpdateBookPosition(library, values, start, end, step);
        }
    }

    @Override
    public void onPostExecute(final Boolean aBoolean) {
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
