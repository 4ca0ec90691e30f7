/*
 * Calls getFilePath(index, flag) on the service from DataStoreClient.getService(helper) and passes
 * the string to a ResultListener. The index, flag, helper and listener are all fixed at
 * construction.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class StringQueryTask extends SequentialTask<Void, Void,String> {

    public StringQueryTask(DataStoreClient helper, ExecutorType type, int i, boolean flag, ResultListener cb) {
        super(type);
        index = i;
        this.flag = flag;
        this.helper = helper;
        this.callback = cb;
    }

    @Override
    public String doInBackground(Void... params) {
        try {
            return DataStoreClient.getService(helper).getFilePath(index, flag);
        } catch (RemoteException e) {
            // On RemoteException the listener receives null, the same value as a null path from
            // the service.
            return null;
        }
    }

    @Override
    public void onPostExecute(String result) {
        // No error object is ever passed.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }

    public final int index;
    public final boolean flag;
    public final DataStoreClient helper;
    public final ResultListener callback;

}
