/*
 * Updates a display mode in the native library module. It resets the database manager and then
 * passes pageIndex and count to the update, both under NativeMethodBase.lock, and reports the
 * Boolean to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryIntPairBoolTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Library library;
    /**
     * Sent as the first int argument of the display-mode update, followed by count. The order
     * matters because both are plain ints and the compiler cannot catch a swap.
     */
    public final int pageIndex;
    public final int count;
    public final ResultListener callback;

    public LibraryIntPairBoolTask(final NativeMethod4Library library,
                                  final ExecutorType executorType,
                                  final int pageIndex,
                                  final int count,
                                  final ResultListener callback){
        super(executorType);
        this.library = library;
        this.pageIndex = pageIndex;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(final Void... voids) {
        synchronized (NativeMethodBase.lock) {
            // The reset and the update run inside one synchronized block, so no other locked task
            // can change state between them.
            NativeMethod4Library.invokeResetDatabaseManager(library);
            return NativeMethod4Library.invokeUpdateDisplayMode(library, pageIndex, count);
        }
    }

    @Override
    public void onPostExecute(final Boolean aBoolean) {
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
