/*
 * Reads list-level book detail for a given index and flag, serializing the native call with the
 * other tasks through NativeMethodBase.lock. Index and flag are final fields set once in the
 * constructor. The result stays untyped from doInBackground to the callback, so the receiver
 * decides how to cast it.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Calls invokeGetListBookDetail for one index and flag in the background and hands the untyped result to
 * callback.
 */
public class LibraryIndexFlagTask extends SequentialTask<Void, Void, Object>
{
    public final NativeMethod4Library library;
    public final int                  index;
    public final boolean              flag;
    public final ResultListener       callback;

    public LibraryIndexFlagTask(NativeMethod4Library library, ExecutorType executorType, int index, boolean flag, ResultListener callback)
    {
        super(executorType);
        this.library = library;
        this.index = index;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Void... params)
    {
        synchronized (NativeMethodBase.lock) {
            // Neither index nor flag is validated here; a negative index goes to the native side
            // unchanged.
            return NativeMethod4Library.invokeGetListBookDetail(library, index, flag);
        }
    }

    @Override
    public void onPostExecute(Object result)
    {
        // The callback is called before super.onPostExecute, with null as its second argument.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
