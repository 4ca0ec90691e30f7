/*
 * Carries out DataStoreClient.getBook's listener path. doInBackground asks the bound service for
 * the book using the stored product id and reader mode. onPostExecute passes that Book to the
 * listener, or null after a RemoteException, with a null second argument, then runs the base class
 * step.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class BookTask extends SequentialTask<Void, Void, Object> {
    public final DataStoreClient store;
    public final int index;
    public final boolean flag;
    public final ResultListener callback;

    public BookTask(DataStoreClient store, ExecutorType type, int index, boolean flag, ResultListener callback) {
        super(type);
        this.store = store;
        this.index = index;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Void... params) {
        try {
            return DataStoreClient.getService(store).getBook(index, flag);
        } catch (RemoteException ex) {
            return null;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
