/*
 * Updates shelf positions in the native library module. It resets the database manager and then
 * passes the values array, the start and end bounds, and the flag to the position update. Both
 * calls sit in one block synchronized on NativeMethodBase.lock, so no other block locked on that
 * object can run between them, and the Boolean result goes to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryArrayFlagBoolTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Library library;
    /**
     * Holds the caller's array itself, not a copy, so changes made to it before the background
     * step runs reach the native update.
     */
    public final int[] values;
    public final int start;
    public final int end;
    public final boolean flag;
    public final ResultListener callback;

    public LibraryArrayFlagBoolTask(final NativeMethod4Library library,
                                    final ExecutorType executorType,
                                    final int[] values,
                                    final int start,
                                    final int end,
                                    final boolean flag,
                                    final ResultListener callback){
        super(executorType);
        this.library = library;
        this.values = values;
        this.start = start;
        this.end = end;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(final Void... voids) {
        synchronized (NativeMethodBase.lock) {
            // The reset comes first and shares the lock with the update, so the update starts from
            // the state the reset leaves, not from one another locked task changed in between.
            NativeMethod4Library.invokeResetDatabaseManager(library);
            return NativeMethod4Library.invokeUpdateShelfPosition(
                    library, values, start, end, flag);
        }
    }

    @Override
    public void onPostExecute(final Boolean aBoolean) {
        // Only the update's result is reported, and the reset has no return value here.
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
