package jp.co.sydatra.base.ebook.dropboxservice;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.dropbox.DropboxUploaderListener;

/**
 * Forwards each local upload event to one remote callback, passing only the item.
 */
public class UploaderListenerAdapter implements DropboxUploaderListener {

    public final RemoteUploaderStub stub;
    public final IDropboxUploaderListener callback;

    public UploaderListenerAdapter(RemoteUploaderStub stub, IDropboxUploaderListener callback) {
        this.stub = stub;
        this.callback = callback;
    }

    public void errorUpload(UploadItem item, UploadEvent event) {
        // A RemoteException is swallowed, so the sender sees no error when the remote side fails.
        // The same holds for the methods below.
        try {
            this.callback.onUploadFailed(item);
        } catch (RemoteException e) {
            ;
        }

    }

    public void finishUpload(UploadItem item, UploadEvent event) {
        try {
            this.callback.onUploadFinished(item);
        } catch (RemoteException e) {
            ;
        }

    }

    public void startUpload(UploadItem item, UploadEvent event) {
        try {
            this.callback.onUploadStarted(item);
        } catch (RemoteException e) {
            ;
        }

    }

    public void uploading(UploadItem item, UploadEvent event) {
        try {
            this.callback.onUploadProgress(item);
        } catch (RemoteException e) {
            ;
        }

    }
}
