/*
 * Runs getItemName(index) on the data store service as a SequentialTask and passes the String it
 * returns to callback; unlike the other tasks here it takes no enabled flag.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ItemIdLoadTask extends SequentialTask<Void, Void, String> {
    public final DataStoreClient service;
    public final int index;
    public final ResultListener callback;

    public ItemIdLoadTask(DataStoreClient service, ExecutorType type,
                               int index, ResultListener callback) {
        super(type);

        this.service = service;
        this.index = index;
        this.callback = callback;
    }


    /**
     * A RemoteException is caught and gives null, so callback must handle a null String.
     */
    @Override
    public String doInBackground(Void... voids) {
        try {
            return DataStoreClient.getService(service).getItemName(index);
        } catch (RemoteException ignored) {}
        return null;
    }

    /**
     * Result and null go to callback, then super.onPostExecute runs.
     */
    @Override
    public void onPostExecute(String s) {
        callback.onResult(s, null);
        super.onPostExecute(s);
    }
}
