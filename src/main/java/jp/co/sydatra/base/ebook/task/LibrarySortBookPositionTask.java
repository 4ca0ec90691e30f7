/*
 * Wraps one invokeGetSortBookPosition call so it runs on the executor chosen at construction
 * rather than on the caller's thread. start, end and limit are final, so a task instance always
 * asks for the same range. The call is serialized with the other native tasks by
 * NativeMethodBase.lock, and the untyped result goes to the callback before the superclass hook.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Fetches entries bounded by start, end and limit through invokeGetSortBookPosition in the background. The bounds
 * go to the native side exactly as given.
 */
public class LibrarySortBookPositionTask extends SequentialTask<Void, Void, Object>
{
    public final NativeMethod4Library library;
    public final int                  start;
    public final int                  end;
    public final int                  limit;
    public final ResultListener       callback;

    /**
     * start, end and limit are all int and reach the native call in this order, so a swapped pair
     * at the call site compiles silently.
     */
    public LibrarySortBookPositionTask(NativeMethod4Library library, ExecutorType executorType, int start, int end, int limit,
            ResultListener callback)
    {
        super(executorType);
        this.library = library;
        this.start = start;
        this.end = end;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Void... params)
    {
        synchronized (NativeMethodBase.lock) {
            // The shared lock serializes this query with every other call guarded by
            // NativeMethodBase.lock.
            return NativeMethod4Library.invokeGetSortBookPosition(library, start, end, limit);
        }
    }

    @Override
    public void onPostExecute(Object result)
    {
        // The callback gets the raw Object and null; it runs before super.onPostExecute.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
