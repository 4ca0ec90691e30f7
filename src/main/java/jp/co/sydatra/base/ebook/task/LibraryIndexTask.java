/*
 * Retrieves an object from NativeMethod4Library.invokeGetBookArrayOfSeries for one index under
 * NativeMethodBase.lock and forwards it to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Library#invokeGetBookArrayOfSeries}.</br>
 */
public class LibraryIndexTask extends SequentialTask<Void, Void, Object> {

    public final NativeMethod4Library library;
    /**
     * The index is set once in the constructor and is not range-checked here before the call.
     */
    public final int index;
    public final ResultListener<Object> listener;

    /**
     * Constructs a task for {@link NativeMethod4Library#invokeGetBookArrayOfSeries}.
     */
    public LibraryIndexTask(final NativeMethod4Library library,
            final ExecutorType type,
            final int index,
            final ResultListener<Object> listener) {
        super(type);
        this.library = library;
        this.index = index;
        this.listener = listener;
    }

    @Override
    public Object doInBackground(final Void... params) {
        // The lock serializes this read with every other call synchronized on
        // NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeGetBookArrayOfSeries(this.library, this.index);
        }
    }

    @Override
    public void onPostExecute(final Object result) {
        // The listener gets the raw Object and must cast it, and the event source is null.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
