/*
 * Fetches the shelf related to a series for one index from the native library module and hands the
 * untyped result to the listener. The call is made under NativeMethodBase.lock and reads the
 * database without a reset first.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibrarySeriesShelfTask extends SequentialTask<Void, Void, Object> {

    public final NativeMethod4Library library;
    public final int index;
    public final ResultListener callback;

    public LibrarySeriesShelfTask(final NativeMethod4Library library,
                                  final ExecutorType executorType,
                                  final int index,
                                  final ResultListener callback){
        super(executorType);
        this.library = library;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(final Void... voids) {
        synchronized (NativeMethodBase.lock) {
            // The result comes back as Object, so callers cast it themselves.
            return NativeMethod4Library.invokeGetRelatedShelfOfSeries(library, index);
        }
    }

    @Override
    public void onPostExecute(final Object object) {
        callback.onResult(object, null);
        super.onPostExecute(object);
    }
}
