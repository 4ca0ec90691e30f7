/*
 * Runs insertAnnotation(annotation, enabled) on the data store service as a SequentialTask and
 * passes the Boolean it returns to callback; the constructor only stores its arguments.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class AnnotationAddTask extends SequentialTask<Void, Void, Boolean> {
    public final DataStoreClient service;
    public final Annotation annotation;
    public final boolean enabled;
    public final ResultListener callback;

    public AnnotationAddTask(DataStoreClient service, ExecutorType type,
                               Annotation annotation, boolean enabled, ResultListener callback) {
        super(type);

        this.service = service;
        this.annotation = annotation;
        this.enabled = enabled;
        this.callback = callback;
    }

    /**
     * The service is looked up when the task runs; a RemoteException becomes null, so callback
     * must accept null besides true and false.
     */
    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            return DataStoreClient.getService(service).insertAnnotation(annotation, enabled);
        } catch (RemoteException ignored) {}
        return null;
    }

    /**
     * callback must be non-null; it gets the result and a null second argument before
     * super.onPostExecute runs.
     */
    @Override
    public void onPostExecute(Boolean aBoolean) {
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
