/*
 * Runs resetFlag(index, value, enabled) on the data store service as a SequentialTask and reports
 * the Boolean outcome to callback.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ThemeUpdateTask extends SequentialTask<Void, Void, Boolean> {
    public final DataStoreClient service;
    public final int index;
    public final int value;
    public final boolean enabled;
    public final ResultListener callback;

    public ThemeUpdateTask(DataStoreClient service, ExecutorType type,
                               int index, int value, boolean enabled, ResultListener callback) {
        super(type);

        this.service = service;
        this.index = index;
        this.value = value;
        this.enabled = enabled;
        this.callback = callback;
    }

    /**
     * The service is fetched at run time and value is passed unchanged; a RemoteException yields
     * null.
     */
    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            return DataStoreClient.getService(service).resetFlag(index, value, enabled);
        } catch (RemoteException ignored) {}
        return null;
    }

    /**
     * callback receives the result and null, which it must tolerate, before super.onPostExecute.
     */
    @Override
    public void onPostExecute(Boolean aBoolean) {
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
