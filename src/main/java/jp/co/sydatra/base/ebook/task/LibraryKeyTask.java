/*
 * Runs a search through NativeMethod4Library.invokeGetSearchResult with a String key while holding
 * NativeMethodBase.lock and returns the found object to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Library#invokeGetSearchResult}.</br>
 */
public class LibraryKeyTask extends SequentialTask<Void, Void, Object> {

    public final NativeMethod4Library library;
    /**
     * The key is a String passed unchanged to invokeGetSearchResult.
     */
    public final String key;
    public final ResultListener<Object> listener;

    /**
     * Constructs a task for {@link NativeMethod4Library#invokeGetSearchResult}.
     */
    public LibraryKeyTask(final NativeMethod4Library library,
            final ExecutorType type,
            final String key,
            final ResultListener<Object> listener) {
        super(type);
        this.library = library;
        // The key is kept by reference as given, with no null or empty check before it reaches the
        // call.
        this.key = key;
        this.listener = listener;
    }

    @Override
    public Object doInBackground(final Void... params) {
        // Holding the shared lock keeps the search from interleaving with any other native call
        // that locks NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeGetSearchResult(this.library, this.key);
        }
    }

    @Override
    public void onPostExecute(final Object result) {
        // The result reaches the listener as an Object with a null source, and the listener must
        // cast it.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
