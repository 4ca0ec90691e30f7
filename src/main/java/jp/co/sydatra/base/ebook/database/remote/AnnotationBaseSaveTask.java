/*
 * Runs getAnnotationIndex(annotation, enabled) on the data store service as a SequentialTask and
 * hands the Integer result to callback; the constructor only stores its arguments and passes type
 * to the superclass.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class AnnotationBaseSaveTask extends SequentialTask<Void, Void, Integer> {
    public final DataStoreClient service;
    public final Annotation annotation;
    public final boolean enabled;
    public final ResultListener callback;

    public AnnotationBaseSaveTask(DataStoreClient service, ExecutorType type,
                               Annotation annotation, boolean enabled, ResultListener callback) {
        super(type);

        this.service = service;
        this.annotation = annotation;
        this.enabled = enabled;
        this.callback = callback;
    }

    /**
     * A RemoteException is caught and yields a null Integer, so a listener that unboxes the value
     * without checking would throw NullPointerException.
     */
    @Override
    public Integer doInBackground(Void... voids) {
        try {
            return DataStoreClient.getService(service).getAnnotationIndex(annotation, enabled);
        } catch (RemoteException ignored) {}
        return null;
    }

    /**
     * The listener is told first, with null as its second argument, and super.onPostExecute runs
     * after it.
     */
    @Override
    public void onPostExecute(Integer integer) {
        callback.onResult(integer, null);
        super.onPostExecute(integer);
    }
}
