/*
 * Runs the annotation range query behind DataStoreClient.getAnnotationsInRange when that method is
 * given a listener. doInBackground forwards the stored arguments to the bound service's
 * getAnnotationsSince. onPostExecute hands the result to the listener and then runs the base class
 * step.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class AnnotationRangeTask extends SequentialTask<Void, Void, Object> {
    /**
     * Read through DataStoreClient.getService when the task runs, so the binder current at run
     * time is used.
     */
    public final DataStoreClient store;
    /**
     * index, length, time and flag receive getAnnotationsInRange's productId, pageNumber,
     * lastModified and isBookmark, and are passed on unchanged.
     */
    public final int index;
    public final int length;
    public final long time;
    public final boolean flag;
    public final ResultListener callback;

    public AnnotationRangeTask(DataStoreClient store, ExecutorType type, int index, int length, long time, boolean flag, ResultListener callback) {
        super(type);
        this.store = store;
        this.index = index;
        this.length = length;
        this.time = time;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Void... params) {
        try {
            return DataStoreClient.getService(store).getAnnotationsSince(index, length, time, flag);
        } catch (RemoteException ex) {
            // A failed remote call becomes a null result, the same value the listener would see
            // for a null answer.
            return null;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // The second listener argument is always null, so errors show only through the result.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
