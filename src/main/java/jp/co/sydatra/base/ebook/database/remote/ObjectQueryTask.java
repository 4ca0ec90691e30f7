/*
 * Calls getReading(index, flag) on the service from DataStoreClient.getService(helper) and
 * delivers the result, typed as Object, to a ResultListener ahead of SequentialTask's post-execute
 * handling.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ObjectQueryTask extends SequentialTask<Void, Void,Object> {

    public ObjectQueryTask(DataStoreClient helper, ExecutorType type, int i, boolean flag, ResultListener cb) {
        super(type);
        index = i;
        this.flag = flag;
        this.helper = helper;
        this.callback = cb;
    }

    @Override
    public Object doInBackground(Void... params) {
        try {
            return DataStoreClient.getService(helper).getReading(index, flag);
        } catch (RemoteException e) {
            // RemoteException becomes null, so a listener casting the result must check for null
            // first.
            return null;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // The second onResult argument is always null here.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }

    public final int index;
    public final boolean flag;
    public final DataStoreClient helper;
    public final ResultListener callback;

}
