/*
 * Feeds bind callbacks into SyncClient. When the connected component equals the one startService
 * returned, the binder goes through asInterface and is stored as the client's remoteService. When
 * that component disconnects, the client unbinds and its remoteService is cleared, which is the
 * field SyncStartTask polls.
 */
package jp.co.sydatra.base.ebook.sync;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class SyncConnection implements ServiceConnection {

    public final SyncClient client;
    public final ComponentName componentName;

    public SyncConnection(SyncClient client, ComponentName component) {
        this.client =client;
        this.componentName = component;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if(name.equals(this.componentName)){
            SyncClient.setRemoteService(this.client, RemoteSyncService.SyncServiceStub.asInterface(binder));
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

        if(name.equals(this.componentName)){
            SyncClient.unbindStatic(this.client);
        }
    }


}
