/*
 * Runs hasItem(index, enabled) on the data store service as a SequentialTask and hands the Boolean
 * answer to callback.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class BookSyncTask extends SequentialTask<Void, Void, Boolean> {
    public final DataStoreClient service;
    public final int index;
    public final boolean enabled;
    public final ResultListener callback;

    public BookSyncTask(DataStoreClient service, ExecutorType type,
                               int index, boolean enabled, ResultListener callback) {
        super(type);

        this.service = service;
        this.index = index;
        this.enabled = enabled;
        this.callback = callback;
    }


    /**
     * Three outcomes can reach the listener: true, false, or null when the remote call throws
     * RemoteException.
     */
    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            return DataStoreClient.getService(service).hasItem(index, enabled);
        } catch (RemoteException ignored) {}
        return null;
    }

    /**
     * callback sees the result before super.onPostExecute runs; its second argument is always null
     * here.
     */
    @Override
    public void onPostExecute(Boolean aBoolean) {
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
