/*
 * Calls setFlag(index, secondIndex, flag) on the service from DataStoreClient.getService(helper)
 * and reports the returned Boolean to a ResultListener. Unlike the single-index tasks it takes two
 * ints, passed in the order given to the constructor.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class IntIntBooleanQueryTask extends SequentialTask<Void, Void,Boolean> {

    public IntIntBooleanQueryTask(DataStoreClient helper, ExecutorType type, int i, int is, boolean flag, ResultListener cb) {
        super(type);
        index = i;
        secondIndex = is;
        this.flag = flag;
        this.helper = helper;
        this.callback = cb;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        try {
            return DataStoreClient.getService(helper).setFlag(index, secondIndex, flag);
        } catch (RemoteException e) {
            // A RemoteException yields null, which is neither true nor false for the listener.
            return null;
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }

    public final int index;
    public final int secondIndex;
    public final boolean flag;
    public final DataStoreClient helper;
    public final ResultListener callback;

}
