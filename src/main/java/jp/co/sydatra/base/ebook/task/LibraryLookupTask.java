/*
 * Queries NativeMethod4Library.invokeGetSearchResultBookArray with a String name under
 * NativeMethodBase.lock and gives the returned object to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Library#invokeGetSearchResultBookArray}.</br>
 */
public class LibraryLookupTask extends SequentialTask<Void, Void, Object> {

    public final NativeMethod4Library library;
    /**
     * The name is passed unchanged to invokeGetSearchResultBookArray when the task runs.
     */
    public final String name;
    /**
     * The listener is typed for Object, so it must cast whatever the search returns.
     */
    public final ResultListener<Object> listener;

    /**
     * Constructs a task for {@link NativeMethod4Library#invokeGetSearchResultBookArray}.
     */
    public LibraryLookupTask(final NativeMethod4Library library,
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
        // The query runs inside the shared lock, so calls synchronized on NativeMethodBase.lock
        // from other tasks wait until it returns.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeGetSearchResultBookArray(this.library, this.name);
        }
    }

    @Override
    public void onPostExecute(final Object result) {
        // The listener is notified before super.onPostExecute, and its event source is null.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
