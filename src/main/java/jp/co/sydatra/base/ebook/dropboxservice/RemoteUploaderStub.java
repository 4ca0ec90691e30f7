/*
 * Binder implementation of IDropboxUploader that forwards each call to the DropboxUploadService it
 * wraps. isBusy reports whether the service still has pending tasks. Each remote callback is
 * wrapped in an UploaderListenerAdapter and added as a listener on the service. The listeners map
 * keeps that adapter so unregisterCallback can remove the very same instance.
 */
package jp.co.sydatra.base.ebook.dropboxservice;

import android.os.RemoteException;

import java.util.HashMap;

import jp.co.sydatra.base.ebook.dropbox.DropboxUploaderListener;

public class RemoteUploaderStub extends IDropboxUploader.Stub {
    public final DropboxUploadService service;
    // Remote callbacks mapped to the local listeners that forward to them
    public final HashMap<IDropboxUploaderListener, DropboxUploaderListener> listeners = new HashMap<>();

    public RemoteUploaderStub(DropboxUploadService service) {
        this.service = service;
    }

    @Override
    public void cancelTask(int taskId) throws RemoteException {
        this.service.cancelTask(taskId);
    }

    @Override
    public void clearQueue() throws RemoteException {
        this.service.clearQueue();
    }

    @Override
    public String enqueueUpload(int taskId, String localPath, String remotePath) throws RemoteException {
        return this.service.enqueueUpload(taskId, localPath, remotePath);
    }

    @Override
    public boolean isBusy() throws RemoteException {
        return this.service.hasPendingTasks();
    }

    @Override
    public boolean hasTask(int taskId) throws RemoteException {
        return this.service.hasTask(taskId);
    }

    @Override
    public void registerCallback(IDropboxUploaderListener callback) throws RemoteException {
        // A new adapter is built on every call. If the same callback registers again, the older
        // adapter is taken off the service, so the callback is not added twice.
        UploaderListenerAdapter adapter = new UploaderListenerAdapter(this, callback);
        // The map update and the service add or remove happen under one lock, so register and
        // unregister calls arriving on different binder threads keep the map and the service's
        // listeners in step.
        synchronized (listeners) {
            DropboxUploaderListener previous = listeners.put(callback, adapter);
            if (previous != null) {
                service.removeListener(previous);
            }
            service.addListener(adapter);
        }
    }

    @Override
    public void unregisterCallback(IDropboxUploaderListener callback) throws RemoteException {
        // An unknown callback is ignored. The map entry is removed as well.
        synchronized (this.listeners) {
            DropboxUploaderListener listener = this.listeners.remove(callback);
            if (listener != null) {
                this.service.removeListener(listener);
            }
        }

    }

    @Override
    public void setSuspended(boolean suspended) throws RemoteException {
        this.service.setSuspended(suspended);
    }
}
