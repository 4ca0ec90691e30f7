package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Library#closeIndex}.</br>
 */
public class LibraryCloseIndexTask extends SequentialTask<Void, Void, Boolean> {

    /**
     * The index is fixed at construction and passed to closeIndex after prepareCall.
     */
    public final NativeMethod4Library library;
    public final int index;
    public final ResultListener<Boolean> listener;

    /**
     * Constructs a task for {@link NativeMethod4Library#closeIndex}.
     */
    public LibraryCloseIndexTask(final NativeMethod4Library library,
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
            // prepareCall and closeIndex share one hold of the lock, so no other call locking
            // NativeMethodBase.lock can run between them.
            NativeMethod4Library.prepareCall(this.library);
            return NativeMethod4Library.closeIndex(this.library, this.index);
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
