/*
 * In doInBackground, initialises the cache manager when the upload service is not running, or
 * binds the client when the service runs but has no connection; when the service runs and a
 * connection exists, it does nothing.
 */
package jp.co.sydatra.base.ebook.dropboxservice;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * サービスの起動、またはバインドを行うタスク
 */
public class StartServiceTask extends SequentialTask<Void,Void,Void> {
    public final DropboxUploaderClient client;

    public StartServiceTask(DropboxUploaderClient client, ExecutorType debugType) {
        super(debugType);
        this.client = client;
    }

    @Override
    public Void doInBackground(Void... params) {
        if(!DropboxUploaderClient.isServiceRunning(client)) {
            EbookApplication.getCacheManager().initialize(EbookApplication.getAppContext());
        }
        else {
            if(DropboxUploaderClient.getConnection(client) == null) {
                client.bind(EbookApplication.getAppContext());
            }
        }
        return null;
    }
}
