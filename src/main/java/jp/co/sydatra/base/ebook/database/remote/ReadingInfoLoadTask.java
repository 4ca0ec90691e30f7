/*
 * Runs getPreviousTitle(index, enabled) on the data store service as a SequentialTask and hands
 * the returned Object to callback.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ReadingInfoLoadTask extends SequentialTask<Void, Void, Object> {
    public final DataStoreClient service;
    public final int index;
    public final boolean enabled;
    public final ResultListener callback;

    public ReadingInfoLoadTask(DataStoreClient service, ExecutorType type,
                               int index, boolean enabled, ResultListener callback) {
        super(type);

        this.service = service;
        this.index = index;
        this.enabled = enabled;
        this.callback = callback;
    }


    /**
     * The result type is plain Object, so callers cast it; null comes back when the remote call
     * throws RemoteException.
     */
    @Override
    public Object doInBackground(Void... voids) {
        try {
            return DataStoreClient.getService(service).getPreviousTitle(index, enabled);
        } catch (RemoteException ignored) {}
        return null;
    }

    /**
     * callback is notified first, then super.onPostExecute; the second argument is always null.
     */
    @Override
    public void onPostExecute(Object o) {
        callback.onResult(o, null);
        super.onPostExecute(o);
    }
}
