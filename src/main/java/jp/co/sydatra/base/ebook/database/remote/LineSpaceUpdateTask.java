/*
 * Runs clearFlag(index, value, enabled) on the data store service as a SequentialTask and passes
 * the Boolean result to callback; the constructor only stores its arguments.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LineSpaceUpdateTask extends SequentialTask<Void, Void, Boolean> {
    public final DataStoreClient service;
    public final int index;
    public final int value;
    public final boolean enabled;
    public final ResultListener callback;

    public LineSpaceUpdateTask(DataStoreClient service, ExecutorType type,
                               int index, int value, boolean enabled, ResultListener callback) {
        super(type);

        this.service = service;
        this.index = index;
        this.value = value;
        this.enabled = enabled;
        this.callback = callback;
    }

    /**
     * value is sent as an int with no range check here; a RemoteException is caught and gives
     * null.
     */
    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            return DataStoreClient.getService(service).clearFlag(index, value, enabled);
        } catch (RemoteException ignored) {}
        return null;
    }

    /**
     * callback is called with the result and null, then super.onPostExecute.
     */
    @Override
    public void onPostExecute(Boolean aBoolean) {
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
