/*
 * Looks up the item id string for one index through DataStoreClient.getService(helper) and passes
 * it to a ResultListener; it takes only the index, with no flag.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ItemIdTask extends SequentialTask<Void, Void,String> {

    public ItemIdTask(DataStoreClient helper, ExecutorType type, int i, ResultListener cb) {
        super(type);
        index = i;
        this.helper = helper;
        this.callback = cb;
    }

    @Override
    public String doInBackground(Void... params) {
        try {
            return DataStoreClient.getService(helper).getItemId(index);
        } catch (RemoteException e) {
            // Null is the result both on RemoteException and whenever getItemId itself returns
            // null.
            return null;
        }
    }

    @Override
    public void onPostExecute(String result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }

    public final int index;
    public final DataStoreClient helper;
    public final ResultListener callback;

}
