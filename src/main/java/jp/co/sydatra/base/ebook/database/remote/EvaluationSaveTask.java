/*
 * Runs updateItemText(index, rating, comment, count) on the data store service as a SequentialTask
 * and reports the Boolean outcome to callback. The four values are stored unchanged and sent in
 * that order.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class EvaluationSaveTask extends SequentialTask<Void, Void, Boolean> {
    public final DataStoreClient service;
    public final int index;
    public final int rating;
    public final String comment;
    public final int count;
    public final ResultListener callback;

    public EvaluationSaveTask(DataStoreClient service, ExecutorType type,
                               int index, int rating, String comment, int count, ResultListener callback) {
        super(type);

        this.service = service;
        this.index = index;
        this.rating = rating;
        this.comment = comment;
        this.count = count;
        this.callback = callback;
    }


    /**
     * comment is passed as given, with no null or length check here; a RemoteException gives null
     * instead of a Boolean.
     */
    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            return DataStoreClient.getService(service).updateItemText(index, rating, comment, count);
        } catch (RemoteException ignored) {}
        return null;
    }

    /**
     * callback receives the result and null before super.onPostExecute.
     */
    @Override
    public void onPostExecute(Boolean aBoolean) {
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
