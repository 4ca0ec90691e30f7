/*
 * Fetches the book position for one index through invokeGetBookPosition in the background and
 * hands the result, typed only as Object, to the callback. The index is stored at construction and
 * sent unchanged under NativeMethodBase.lock. Receivers must cast the result themselves, because
 * neither method here checks its type.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryIndexFetchTask extends SequentialTask<Void, Void, Object>
{
    public final NativeMethod4Library library;
    public final int                  index;
    public final ResultListener       callback;

    public LibraryIndexFetchTask(NativeMethod4Library library, ExecutorType executorType, int index, ResultListener callback)
    {
        super(executorType);
        this.library = library;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Void... params)
    {
        synchronized (NativeMethodBase.lock) {
            // index reaches the native layer without a range check, so negative or oversized
            // values pass through as is.
            return NativeMethod4Library.invokeGetBookPosition(library, index);
        }
    }

    @Override
    public void onPostExecute(Object result)
    {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
