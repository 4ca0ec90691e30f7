/*
 * Wraps an optional ServiceConnection so that binding the data store service also records its
 * IDataStore interface for one DataStoreClient: on connect the binder is converted with
 * IDataStore.Stub.asInterface and stored, on disconnect the stored value is set to null, and the
 * wrapped listener is told after each change.
 */
package jp.co.sydatra.base.ebook.database.remote;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import jp.co.sydatra.base.ebook.datastore.aidl.IDataStore;

public class ViewerServiceConnection implements ServiceConnection {
    public final DataStoreClient service;
    public final ServiceConnection connection;

    public ViewerServiceConnection(DataStoreClient service, ServiceConnection connection) {
        super();

        this.service = service;
        this.connection = connection;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        DataStoreClient.setService(service, IDataStore.Stub.asInterface(binder));
        // connection may be null, in which case only the stored interface changes.
        if (connection != null) {
            connection.onServiceConnected(name, binder);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        DataStoreClient.setService(service, null);
        if (connection != null) {
            connection.onServiceDisconnected(name);
        }
    }
}
