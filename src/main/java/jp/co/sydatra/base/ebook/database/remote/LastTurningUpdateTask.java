/*
 * Runs hasFlag(index, turning.getValue(), enabled) on the data store service as a SequentialTask
 * and reports the Boolean answer to callback; the ViewerTurning is kept and converted only when
 * the task runs.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.task.ViewerTurning;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LastTurningUpdateTask extends SequentialTask<Void, Void, Boolean> {
    public final DataStoreClient service;
    public final int index;
    public final ViewerTurning turning;
    public final boolean enabled;
    public final ResultListener callback;

    public LastTurningUpdateTask(DataStoreClient service, ExecutorType type,
                               int index, ViewerTurning turning, boolean enabled, ResultListener callback) {
        super(type);

        this.service = service;
        this.index = index;
        this.turning = turning;
        this.enabled = enabled;
        this.callback = callback;
    }

    /**
     * turning must be non-null: only RemoteException is caught, so a null turning throws
     * NullPointerException from getValue, while a RemoteException gives null.
     */
    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            return DataStoreClient.getService(service).hasFlag(index, turning.getValue(), enabled);
        } catch (RemoteException ignored) {}
        return null;
    }

    /**
     * Result and null go to callback before super.onPostExecute.
     */
    @Override
    public void onPostExecute(Boolean aBoolean) {
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
