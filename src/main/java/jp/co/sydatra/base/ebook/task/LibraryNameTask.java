package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Library#invokeGetSearchConditionClass}.</br>
 */
public class LibraryNameTask extends SequentialTask<Void, Void, Object> {

    /**
     * The name is stored as given and handed straight to invokeGetSearchConditionClass when the task runs.
     */
    public final NativeMethod4Library library;
    public final String name;
    public final ResultListener<Object> listener;

    /**
     * Constructs a task for {@link NativeMethod4Library#invokeGetSearchConditionClass}.
     */
    public LibraryNameTask(final NativeMethod4Library library,
            final ExecutorType type,
            final String name,
            final ResultListener<Object> listener) {
        super(type);
        this.library = library;
        this.name = name;
        this.listener = listener;
    }

    @Override
    public Object doInBackground(final Void... params) {
        // The lookup runs under NativeMethodBase.lock so it never overlaps another native call
        // guarded by that lock.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeGetSearchConditionClass(this.library, this.name);
        }
    }

    @Override
    public void onPostExecute(final Object result) {
        // The listener gets the result before super.onPostExecute runs and must not be null; the
        // source is always null.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
