package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asks the library whether it holds the same file (hasSameFile) in the background and reports the
 * Boolean result. A null key is
 * passed on as is.
 */
public class LibraryHasSameFileTask extends SequentialTask<Void, Void, Boolean>
{
    public final NativeMethod4Library library;
    public final String               key;
    public final ResultListener       callback;

    public LibraryHasSameFileTask(NativeMethod4Library library, ExecutorType executorType, String key, ResultListener callback)
    {
        super(executorType);
        this.library = library;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params)
    {
        // Waits on the shared native lock, so it cannot overlap another task's native call.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeHasSameFile(library, key);
        }
    }

    @Override
    public void onPostExecute(Boolean result)
    {
        // The listener gets the result and a null error, then super.onPostExecute runs.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
