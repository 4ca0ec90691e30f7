/*
 * Looks up the default bookshelf ID from the native library handle off the calling thread and
 * delivers it as an Integer. The lookup needs no argument beyond the handle and runs inside the
 * NativeMethodBase lock. onPostExecute passes the value it receives to the callback and only then
 * calls the superclass hook.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryDefaultBookShelfIdTask extends SequentialTask<Void, Void, Integer>
{
    public final NativeMethod4Library library;
    public final ResultListener      callback;

    public LibraryDefaultBookShelfIdTask(NativeMethod4Library library, ExecutorType executorType, ResultListener callback)
    {
        super(executorType);
        this.library = library;
        this.callback = callback;
    }

    @Override
    public Integer doInBackground(Void... params)
    {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeGetDefaultBookShelfID(library);
        }
    }

    @Override
    public void onPostExecute(Integer result)
    {
        // The callback always gets null as its second argument.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
