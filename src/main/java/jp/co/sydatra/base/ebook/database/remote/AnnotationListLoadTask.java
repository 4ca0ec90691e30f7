/*
 * Runs getNextTitle(index, enabled) on the data store service as a SequentialTask and passes
 * whatever object comes back to callback.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class AnnotationListLoadTask extends SequentialTask<Void, Void, Object> {
    public final DataStoreClient service;
    public final int index;
    public final boolean enabled;
    public final ResultListener callback;

    public AnnotationListLoadTask(DataStoreClient service, ExecutorType type,
                               int index, boolean enabled, ResultListener callback) {
        super(type);

        this.service = service;
        this.index = index;
        this.enabled = enabled;
        this.callback = callback;
    }


    /**
     * The result is typed only as Object, so the listener must cast it; a RemoteException is
     * swallowed and gives null instead.
     */
    @Override
    public Object doInBackground(Void... voids) {
        try {
            return DataStoreClient.getService(service).getNextTitle(index, enabled);
        } catch (RemoteException ignored) {}
        return null;
    }

    /**
     * callback is called unconditionally with a null second argument, before super.onPostExecute.
     */
    @Override
    public void onPostExecute(Object o) {
        callback.onResult(o, null);
        super.onPostExecute(o);
    }
}
