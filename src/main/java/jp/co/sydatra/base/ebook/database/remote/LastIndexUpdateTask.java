/*
 * Runs deleteBefore(index, value, enabled) on the data store service as a SequentialTask, value
 * being a long, and passes the Boolean result to callback.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LastIndexUpdateTask extends SequentialTask<Void, Void, Boolean> {
    public final DataStoreClient service;
    public final int index;
    public final long value;
    public final boolean enabled;
    public final ResultListener callback;

    public LastIndexUpdateTask(DataStoreClient service, ExecutorType type,
                               int index, long value, boolean enabled, ResultListener callback) {
        super(type);

        this.service = service;
        this.index = index;
        this.value = value;
        this.enabled = enabled;
        this.callback = callback;
    }

    /**
     * The service is resolved when the task runs; a RemoteException is caught and returned as
     * null.
     */
    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            return DataStoreClient.getService(service).deleteBefore(index, value, enabled);
        } catch (RemoteException ignored) {}
        return null;
    }

    /**
     * callback must be non-null; it gets the result and null before super.onPostExecute.
     */
    @Override
    public void onPostExecute(Boolean aBoolean) {
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
