/*
 * Asks the service from DataStoreClient.getService(helper) whether isBookmarked holds for an index
 * and flag, and reports the Boolean to a ResultListener. The listener is called before
 * SequentialTask's own post-execute step.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class BooleanQueryTask extends SequentialTask<Void, Void,Boolean> {

    public BooleanQueryTask(DataStoreClient helper, ExecutorType type, int i, boolean flag, ResultListener cb) {
        super(type);
        index = i;
        this.flag = flag;
        this.helper = helper;
        this.callback = cb;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        try {
            return DataStoreClient.getService(helper).isBookmarked(index, flag);
        } catch (RemoteException e) {
            // On RemoteException the result is null rather than false, so a listener that unboxes
            // it must check for null.
            return null;
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }

    public final int index;
    public final boolean flag;
    public final DataStoreClient helper;
    public final ResultListener callback;

}
