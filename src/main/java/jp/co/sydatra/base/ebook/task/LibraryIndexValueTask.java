/*
 * Looks up an object through NativeMethod4Library.invokeGetRelatedBookOfTitle for a single index,
 * holding NativeMethodBase.lock, and reports it to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Library#invokeGetRelatedBookOfTitle}.</br>
 */
public class LibraryIndexValueTask extends SequentialTask<Void, Void, Object> {

    public final NativeMethod4Library library;
    /**
     * The index is passed to the call unchanged, with no range check here.
     */
    public final int index;
    public final ResultListener<Object> listener;

    /**
     * Constructs a task for {@link NativeMethod4Library#invokeGetRelatedBookOfTitle}.
     */
    public LibraryIndexValueTask(final NativeMethod4Library library,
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
        // Unlike the delete tasks, no invokeResetDatabaseManager call comes first, so the lock
        // covers only this read.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeGetRelatedBookOfTitle(this.library, this.index);
        }
    }

    @Override
    public void onPostExecute(final Object result) {
        // The listener runs before super.onPostExecute and receives a null event source.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
