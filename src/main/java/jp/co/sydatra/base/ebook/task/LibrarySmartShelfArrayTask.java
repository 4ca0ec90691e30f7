/*
 * Fetches the smart bookshelf array from the native library module in the background and passes it
 * to the listener as a plain Object. Only the module reference is captured, and the call runs
 * under NativeMethodBase.lock.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibrarySmartShelfArrayTask extends SequentialTask<Void, Void, Object> {

    public final NativeMethod4Library library;
    public final ResultListener callback;

    public LibrarySmartShelfArrayTask(final NativeMethod4Library library,
                                      final ExecutorType executorType,
                                      final ResultListener callback){
        super(executorType);
        this.library = library;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(final Void... voids) {
        synchronized (NativeMethodBase.lock) {
            // No database-manager reset happens before this read, unlike in the library update
            // tasks.
            return NativeMethod4Library.invokeGetSmartBookShelfArray(library);
        }
    }

    @Override
    public void onPostExecute(final Object object) {
        callback.onResult(object, null);
        super.onPostExecute(object);
    }

}
