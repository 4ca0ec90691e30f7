/*
 * Receives upload events from the service and posts each one as a notifier runnable to the shared
 * main handler, so UploadListener methods run on the main thread, in the order posted, instead of
 * on the calling thread. The received UploadItem is captured as is, and the notifiers read its
 * values only when they run.
 */
package jp.co.sydatra.base.ebook.dropboxservice;

import android.os.RemoteException;

/**
 * アップロード処理のコールバック
 */
public class UploaderCallbackStub extends IDropboxUploaderListener.Stub {
    public final DropboxUploaderClient client;

    public UploaderCallbackStub(DropboxUploaderClient client) {
        this.client = client;
    }


    @Override
    public void onUploadFinished(UploadItem object) throws RemoteException {
        DropboxUploaderClient.getMainHandler().post(new UploadCompleteNotifier(this, object));
    }

    @Override
    public void onUploadFailed(UploadItem object) throws RemoteException {
        DropboxUploaderClient.getMainHandler().post(new UploadErrorNotifier(this, object));
    }



    @Override
    public void onUploadProgress(UploadItem object) throws RemoteException {
        DropboxUploaderClient.getMainHandler().post(new UploadProgressNotifier(this, object));
    }

    @Override
    public void onUploadStarted(UploadItem object) throws RemoteException {
        DropboxUploaderClient.getMainHandler().post(new UploadStartedNotifier(this, object));
    }
}
