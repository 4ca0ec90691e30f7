/*
 * Runs removeBookmark(index, enabled) on the data store service as a SequentialTask and reports
 * the Boolean result to callback; nothing is sent until the task executes.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class AnnotationRemoveTask extends SequentialTask<Void, Void, Boolean> {
    public final DataStoreClient service;
    public final int index;
    public final boolean enabled;
    public final ResultListener callback;

    public AnnotationRemoveTask(DataStoreClient service, ExecutorType type,
                               int index, boolean enabled, ResultListener callback) {
        super(type);

        this.service = service;
        this.index = index;
        this.enabled = enabled;
        this.callback = callback;
    }

    /**
     * DataStoreClient.getService is called at run time, not at construction; a RemoteException is
     * caught and reported as null.
     */
    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            return DataStoreClient.getService(service).removeBookmark(index, enabled);
        } catch (RemoteException ignored) {}
        return null;
    }

    /**
     * Passes the result and a null second argument to callback, which must be non-null, then calls
     * super.onPostExecute.
     */
    @Override
    public void onPostExecute(Boolean aBoolean) {
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
