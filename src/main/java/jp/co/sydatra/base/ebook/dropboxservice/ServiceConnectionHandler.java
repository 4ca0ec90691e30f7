/*
 * Passes the upload service's binder to a DropboxUploaderClient when it connects, and detaches it
 * when the connection drops. It acts only for the ComponentName returned by startService.
 */
package jp.co.sydatra.base.ebook.dropboxservice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * アップロードサービスとの接続ハンドラ
 */
public class ServiceConnectionHandler implements ServiceConnection {

    public final DropboxUploaderClient client;
    public final ComponentName componentName;

    public ServiceConnectionHandler(DropboxUploaderClient client, ComponentName name) {
        this.client = client;
        componentName = name;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Events for any other component are ignored.
        if(name.equals(componentName)) {
            DropboxUploaderClient.assignService(client, IDropboxUploader.Stub.asInterface(service));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if(name.equals(componentName)) {
            DropboxUploaderClient.detachService(client);
        }
    }
}
