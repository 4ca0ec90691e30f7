package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Loads the reserved books of the shelf at index on the executor chosen by the caller and hands
 * the raw result to callback. The index goes to the native side unchecked.
 */
public class LibraryIndexLoadTask extends SequentialTask<Void, Void, Object>
{
    public final NativeMethod4Library library;
    public final int                  index;
    public final ResultListener       callback;

    public LibraryIndexLoadTask(NativeMethod4Library library, ExecutorType executorType, int index, ResultListener callback)
    {
        super(executorType);
        this.library = library;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Void... params)
    {
        // Every task here locks NativeMethodBase.lock, so this waits until no other native call is
        // running.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeGetReservationBookArrayForShelf(library, index);
        }
    }

    @Override
    public void onPostExecute(Object result)
    {
        // The error argument is always null. The listener runs before the base class post-execute
        // step.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
