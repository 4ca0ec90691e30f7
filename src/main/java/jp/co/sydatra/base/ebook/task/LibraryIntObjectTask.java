/*
 * Runs a single-shelf sort through the library native interface as a queued task. The stored
 * integer and the result of the SortOrder's getValue go to invokeSortShelf under
 * NativeMethodBase.lock, and the Object that call returns is passed to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  Integer
 * [二次引数]  SortOrder
 * [戻り値]   Object
 * 
 */
public class LibraryIntObjectTask extends SequentialTask<Void, Void, Object> {

    public final NativeMethod4Library library;
    public final int intValue;
    public final SortOrder valueSupplier;
    public final ResultListener callback;

    public LibraryIntObjectTask(NativeMethod4Library library, ExecutorType type, final int intValue,
            final SortOrder valueSupplier, final ResultListener callback) {
        super(type);
        this.library = library;
        this.intValue = intValue;
        this.valueSupplier = valueSupplier;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            // valueSupplier.getValue() is evaluated while the lock is held, and a null SortOrder
            // would throw there before the native call is reached.
            return NativeMethod4Library.invokeSortShelf(library, intValue, valueSupplier.getValue());
        }
    }

    @Override
    public void onPostExecute(Object result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
