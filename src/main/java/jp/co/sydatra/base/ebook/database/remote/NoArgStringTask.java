/*
 * Fetches getCurrentBookId from the service that DataStoreClient.getService(helper) returns and
 * hands the string to a ResultListener. No index or flag is involved, so the constructor keeps
 * just the helper and the listener.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class NoArgStringTask extends SequentialTask<Void, Void, String> {

    public NoArgStringTask(DataStoreClient helper, ExecutorType type, ResultListener cb) {
        super(type);
        this.helper = helper;
        this.callback = cb;
    }

    @Override
    public String doInBackground(Void... params) {
        try {
            return DataStoreClient.getService(helper).getCurrentBookId();
        } catch (RemoteException e) {
            // RemoteException maps to null, as in the other tasks.
            return null;
        }
    }

    @Override
    public void onPostExecute(String result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }

    public final DataStoreClient helper;
    public final ResultListener callback;

}
