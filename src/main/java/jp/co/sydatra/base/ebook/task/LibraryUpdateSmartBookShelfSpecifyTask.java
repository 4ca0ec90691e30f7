package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Library#invokeUpdateSmartBookShelfSpecify}.</br>
 */
public class LibraryUpdateSmartBookShelfSpecifyTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Library library;
    /**
     * The index is fixed at construction and passed to invokeUpdateSmartBookShelfSpecify after invokeResetDatabaseManager.
     */
    public final int index;
    public final ResultListener<Boolean> listener;

    /**
     * Constructs a task for {@link NativeMethod4Library#invokeUpdateSmartBookShelfSpecify}.
     */
    public LibraryUpdateSmartBookShelfSpecifyTask(final NativeMethod4Library library,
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
            // invokeResetDatabaseManager and invokeUpdateSmartBookShelfSpecify share one hold of the lock, so no other call locking
            // NativeMethodBase.lock can run between them.
            NativeMethod4Library.invokeResetDatabaseManager(this.library);
            return NativeMethod4Library.invokeUpdateSmartBookShelfSpecify(this.library, this.index);
        }
    }

    @Override
    public void onPostExecute(final Boolean result) {
        // A null listener throws NullPointerException here; ResultListener.NO_OP avoids that. The
        // source is always null.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
