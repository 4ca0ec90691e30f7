/*
 * Runs getAnnotationOrder(annotation, enabled) on the data store service as a SequentialTask and
 * passes the Integer it returns to callback; the constructor just keeps its arguments.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class BookmarkBaseSaveTask extends SequentialTask<Void, Void, Integer> {
    public final DataStoreClient service;
    public final Annotation annotation;
    public final boolean enabled;
    public final ResultListener callback;

    public BookmarkBaseSaveTask(DataStoreClient service, ExecutorType type,
                               Annotation annotation, boolean enabled, ResultListener callback) {
        super(type);

        this.service = service;
        this.annotation = annotation;
        this.enabled = enabled;
        this.callback = callback;
    }

    /**
     * A RemoteException is swallowed and the task returns null, so the listener must check for
     * null before using the number.
     */
    @Override
    public Integer doInBackground(Void... voids) {
        try {
            return DataStoreClient.getService(service).getAnnotationOrder(annotation, enabled);
        } catch (RemoteException ignored) {}
        return null;
    }

    /**
     * callback is called with the result and null, then super.onPostExecute finishes the task's
     * own post-execute step.
     */
    @Override
    public void onPostExecute(Integer integer) {
        callback.onResult(integer, null);
        super.onPostExecute(integer);
    }
}
