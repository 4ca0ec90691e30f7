package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Library#invokeDeleteBookShelf}.</br>
 */
public class LibraryDeleteBookShelfTask extends SequentialTask<Void, Void, Boolean> {

    /**
     * The index is fixed at construction and passed to invokeDeleteBookShelf after invokeResetDatabaseManager.
     */
    public final NativeMethod4Library library;
    public final int index;
    public final ResultListener<Boolean> listener;

    /**
     * Constructs a task for {@link NativeMethod4Library#invokeDeleteBookShelf}.
     */
    public LibraryDeleteBookShelfTask(final NativeMethod4Library library,
            final ExecutorType type,
            final int index,
            final ResultListener<Boolean> listener) {
        super(type);
        this.library = library;
        this.index = index;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(final Void... params) {
        synchronized (NativeMethodBase.lock) {
            // invokeResetDatabaseManager and invokeDeleteBookShelf share one hold of the lock, so no other call locking
            // NativeMethodBase.lock can run between them.
            NativeMethod4Library.invokeResetDatabaseManager(this.library);
            return NativeMethod4Library.invokeDeleteBookShelf(this.library, this.index);
        }
    }

    @Override
    public void onPostExecute(final Boolean result) {
        // The listener runs before the superclass step and must be non-null; ResultListener.NO_OP
        // ignores the result.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
