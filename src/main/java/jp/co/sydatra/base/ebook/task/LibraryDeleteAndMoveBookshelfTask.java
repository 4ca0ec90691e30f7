package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Library#invokeDeleteAndMoveBookshelf}.</br>
 */
public class LibraryDeleteAndMoveBookshelfTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Library library;
    /**
     * start and end are passed to invokeDeleteAndMoveBookshelf in that order. Nothing here checks that start is at
     * most end.
     */
    public final int start;
    public final int end;
    public final ResultListener<Boolean> listener;

    /**
     * Constructs a task for {@link NativeMethod4Library#invokeDeleteAndMoveBookshelf}.
     */
    public LibraryDeleteAndMoveBookshelfTask(final NativeMethod4Library library,
            final ExecutorType type,
            final int start,
            final int end,
            final ResultListener<Boolean> listener) {
        super(type);
        this.library = library;
        this.start = start;
        this.end = end;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(final Void... params) {
        synchronized (NativeMethodBase.lock) {
            // invokeResetDatabaseManager and invokeDeleteAndMoveBookshelf run within one hold of the lock, so no other call locking
            // NativeMethodBase.lock can come between them.
            NativeMethod4Library.invokeResetDatabaseManager(this.library);
            return NativeMethod4Library.invokeDeleteAndMoveBookshelf(this.library, this.start, this.end);
        }
    }

    @Override
    public void onPostExecute(final Boolean result) {
        // The listener is called before super.onPostExecute and must not be null;
        // ResultListener.NO_OP discards the result.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
