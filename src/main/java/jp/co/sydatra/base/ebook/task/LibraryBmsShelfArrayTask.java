/*
 * Asks NativeMethod4Library.invokeGetBmsShelfArray for an object chosen by two ints while holding
 * NativeMethodBase.lock, then gives that object to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Library#invokeGetBmsShelfArray}.</br>
 */
public class LibraryBmsShelfArrayTask extends SequentialTask<Void, Void, Object> {

    public final NativeMethod4Library library;
    /**
     * index and arg are passed to invokeGetBmsShelfArray in that order.
     */
    public final int index;
    /**
     * The constructor takes index before arg, so a call such as (library, type, 5, 9, listener)
     * becomes invokeGetBmsShelfArray(library, 5, 9).
     */
    public final int arg;
    public final ResultListener<Object> listener;

    /**
     * Constructs a task for {@link NativeMethod4Library#invokeGetBmsShelfArray}.
     */
    public LibraryBmsShelfArrayTask(final NativeMethod4Library library,
            final ExecutorType type,
            final int index,
            final int arg,
            final ResultListener<Object> listener) {
        super(type);
        this.library = library;
        this.index = index;
        this.arg = arg;
        this.listener = listener;
    }

    @Override
    public Object doInBackground(final Void... params) {
        // Holding the shared lock keeps this read from overlapping any other native call made
        // under NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeGetBmsShelfArray(this.library, this.index, this.arg);
        }
    }

    @Override
    public void onPostExecute(final Object result) {
        // The listener receives an Object with a null event source, and any cast is left to the
        // listener.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
