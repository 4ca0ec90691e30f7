/*
 * Runs setTimestamp(index, value, enabled) on the data store service as a SequentialTask, with
 * value as a long, and reports the Boolean outcome to callback.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LastDateTimeUpdateTask extends SequentialTask<Void, Void, Boolean> {
    public final DataStoreClient service;
    public final int index;
    public final long value;
    public final boolean enabled;
    public final ResultListener callback;

    public LastDateTimeUpdateTask(DataStoreClient service, ExecutorType type,
                               int index, long value, boolean enabled, ResultListener callback) {
        super(type);

        this.service = service;
        this.index = index;
        this.value = value;
        this.enabled = enabled;
        this.callback = callback;
    }

    /**
     * The long value is sent unchanged; a RemoteException is swallowed and produces null.
     */
    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            return DataStoreClient.getService(service).setTimestamp(index, value, enabled);
        } catch (RemoteException ignored) {}
        return null;
    }

    /**
     * callback is invoked first with a null second argument, then super.onPostExecute.
     */
    @Override
    public void onPostExecute(Boolean aBoolean) {
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
