/*
 * Fetches an object from NativeMethod4Library.invokeGetBmsBookshelfArray for one index, with
 * NativeMethodBase.lock held, and passes it untyped to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Library#invokeGetBmsBookshelfArray}.</br>
 */
public class LibraryBmsBookshelfArrayTask extends SequentialTask<Void, Void, Object> {

    /**
     * The class name says Name, but the call is invokeGetBmsBookshelfArray with an int index.
     */
    public final NativeMethod4Library library;
    /**
     * The index is the only argument the call takes besides the library.
     */
    public final int index;
    public final ResultListener<Object> listener;

    /**
     * Constructs a task for {@link NativeMethod4Library#invokeGetBmsBookshelfArray}.
     */
    public LibraryBmsBookshelfArrayTask(final NativeMethod4Library library,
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
        // No invokeResetDatabaseManager call precedes this lookup, unlike the delete tasks, so
        // only the read itself runs under the lock.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeGetBmsBookshelfArray(this.library, this.index);
        }
    }

    @Override
    public void onPostExecute(final Object result) {
        // The result is typed Object, so the listener must cast it to whatever the native call
        // returned.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
