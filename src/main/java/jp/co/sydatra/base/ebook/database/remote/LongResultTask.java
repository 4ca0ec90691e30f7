/*
 * Carries out DataStoreClient.getLongValue's listener path. doInBackground asks the bound service
 * for getUpdateTime using the stored product id and reader mode. onPostExecute passes the boxed
 * Long to the listener with a null second argument, then runs the base class step.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LongResultTask extends SequentialTask<Void, Void, Long> {
    public final DataStoreClient store;
    public final int index;
    public final boolean flag;
    public final ResultListener callback;

    public LongResultTask(DataStoreClient store, ExecutorType type, int index, boolean flag, ResultListener callback) {
        super(type);
        this.store = store;
        this.index = index;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Long doInBackground(Void... params) {
        try {
            return DataStoreClient.getService(store).getUpdateTime(index, flag);
        } catch (RemoteException ex) {
            // 0L matches getLongValue's own default, so both paths report a failure the same way.
            return 0L;
        }
    }

    @Override
    public void onPostExecute(Long result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
