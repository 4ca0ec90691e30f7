/*
 * Returns whatever invokeGetNotBuyingBooks yields for the library handle, computed in the
 * background. The handle is the only input. The native call runs under NativeMethodBase.lock, and
 * its Object result reaches the callback unchanged, ahead of the superclass post-execute hook.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryNotBuyingBooksTask extends SequentialTask<Void, Void, Object>
{
    public final NativeMethod4Library library;
    public final ResultListener       callback;

    public LibraryNotBuyingBooksTask(NativeMethod4Library library, ExecutorType executorType, ResultListener callback)
    {
        super(executorType);
        this.library = library;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Void... params)
    {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeGetNotBuyingBooks(library);
        }
    }

    @Override
    public void onPostExecute(Object result)
    {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
