/*
 * Runs saveScrollRatio(index, value, enabled) on the data store service as a SequentialTask,
 * sending value as a double, and reports the Boolean outcome to callback.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class FontSizeUpdateTask extends SequentialTask<Void, Void, Boolean> {
    public final DataStoreClient service;
    public final int index;
    public final double value;
    public final boolean enabled;
    public final ResultListener callback;

    public FontSizeUpdateTask(DataStoreClient service, ExecutorType type,
                               int index, double value, boolean enabled, ResultListener callback) {
        super(type);

        this.service = service;
        this.index = index;
        this.value = value;
        this.enabled = enabled;
        this.callback = callback;
    }

    /**
     * value crosses the call without conversion or rounding; a RemoteException is caught and
     * yields null.
     */
    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            return DataStoreClient.getService(service).saveScrollRatio(index, value, enabled);
        } catch (RemoteException ignored) {}
        return null;
    }

    /**
     * callback must be non-null; it is notified before super.onPostExecute with null as its second
     * argument.
     */
    @Override
    public void onPostExecute(Boolean aBoolean) {
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
