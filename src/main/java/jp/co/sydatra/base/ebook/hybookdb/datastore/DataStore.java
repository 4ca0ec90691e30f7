package jp.co.sydatra.base.ebook.hybookdb.datastore;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import jp.co.sydatra.base.ebook.datastore.aidl.DataStoreStub;

/**
 * The viewer's data service that DataStoreClient binds: it hands out a DataStoreStub, which answers
 * each IDataStore call through ViewerDataAccess.
 */
public class DataStore extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new DataStoreStub(this);
    }
}
