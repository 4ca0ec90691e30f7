/*
 * Runs getDeviceBookId(index, enabled) on the data store service as a SequentialTask and passes
 * the returned value, typed only as Object, to callback.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class PurchaseCheckTask extends SequentialTask<Void, Void, Object> {
    public final DataStoreClient service;
    public final int index;
    public final boolean enabled;
    public final ResultListener callback;

    public PurchaseCheckTask(DataStoreClient service, ExecutorType type,
                               int index, boolean enabled, ResultListener callback) {
        super(type);

        this.service = service;
        this.index = index;
        this.enabled = enabled;
        this.callback = callback;
    }


    /**
     * The listener has to cast the result itself; a RemoteException is caught and gives null.
     */
    @Override
    public Object doInBackground(Void... voids) {
        try {
            return DataStoreClient.getService(service).getDeviceBookId(index, enabled);
        } catch (RemoteException ignored) {}
        return null;
    }

    /**
     * callback must be non-null; it is told before super.onPostExecute, with null as the second
     * argument.
     */
    @Override
    public void onPostExecute(Object o) {
        callback.onResult(o, null);
        super.onPostExecute(o);
    }
}
