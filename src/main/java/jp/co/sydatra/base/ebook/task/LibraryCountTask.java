/*
 * Gets a book count from NativeMethod4Library.invokeGetBookCountFromGenreCode for a String, with
 * NativeMethodBase.lock held, and hands the count to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;

import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Library#invokeGetBookCountFromGenreCode}.</br>
 */
public class LibraryCountTask extends SequentialTask<Void, Void, Integer> {

    public final NativeMethod4Library library;
    /**
     * The name is passed unchanged to NativeMethod4Library.invokeGetBookCountFromGenreCode when the task runs.
     */
    public final String name;
    /**
     * The listener is typed for Integer, so it receives the count boxed rather than as an int.
     */
    public final ResultListener<Integer> listener;

    /**
     * Constructs a task for {@link NativeMethod4Library#invokeGetBookCountFromGenreCode}.
     */
    public LibraryCountTask(final NativeMethod4Library library,
            final ExecutorType type,
            final String name,
            final ResultListener<Integer> listener) {
        super(type);
        this.library = library;
        this.name = name;
        this.listener = listener;
    }

    @Override
    public Integer doInBackground(final Void... params) {
        // The count is read while the shared lock is held, so no other call synchronized on
        // NativeMethodBase.lock can run during it.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeGetBookCountFromGenreCode(this.library, this.name);
        }
    }

    @Override
    public void onPostExecute(final Integer result) {
        // super.onPostExecute runs only after the listener returns, so an exception thrown by the
        // listener skips it.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
