/*
 * Asks the native library module whether the reading limit is over for one index and reports the
 * Boolean to the listener. The query is made under NativeMethodBase.lock without a
 * database-manager reset.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryIntBoolTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Library library;
    /**
     * Forwarded unchanged to the native query, with no range check in this class.
     */
    public final int index;
    public final ResultListener callback;

    public LibraryIntBoolTask(final NativeMethod4Library library,
                              final ExecutorType executorType,
                              final int index,
                              final ResultListener callback){
        super(executorType);
        this.library = library;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(final Void... voids) {
        synchronized (NativeMethodBase.lock) {
            // The shared lock keeps this read from overlapping other locked native calls, such as
            // the update tasks' reset-then-update pairs.
            return NativeMethod4Library.invokeIsReadingLimitOver(library, index);
        }
    }

    @Override
    public void onPostExecute(final Boolean aBoolean) {
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
