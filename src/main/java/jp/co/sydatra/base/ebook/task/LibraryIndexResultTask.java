/*
 * Fetches reservation books for one bookshelf index through NativeMethod4Library, holding
 * NativeMethodBase.lock during the native call. The Object result goes to the listener unchanged
 * in onPostExecute, before the superclass's post-execute step runs.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Fetches invokeGetReservationBookArrayForBookshelf for one index and hands the Object result to the listener
 * unchanged.
 */
public class LibraryIndexResultTask extends SequentialTask<Void, Void, Object>{

    public final ResultListener callback;

    public final NativeMethod4Library library;

    /**
     * The single int passed to invokeGetReservationBookArrayForBookshelf after library.
     */
    public final int paramOne;

    public LibraryIndexResultTask(NativeMethod4Library library, ExecutorType type, int p, ResultListener callback) {

        super(type);

        this.library = library;
        this.paramOne = p;
        this.callback = callback;

    }

    @Override
    public Object doInBackground(Void... Vs){
        Object result;
        synchronized ( NativeMethodBase.lock ) {
            // library here is this task's final field, the same reference as this.library.
            result = NativeMethod4Library.invokeGetReservationBookArrayForBookshelf(library, this.paramOne);
        }
        return result;
    }

    @Override
    public void onPostExecute(Object result){

        // A null callback throws; the second onResult argument is null.
        this.callback.onResult(result, null);
        super.onPostExecute(result);

    }

}
