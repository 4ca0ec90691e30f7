/*
 * Posted to the main handler by UploaderCallbackStub, it calls onStarted on every UploadListener
 * of the client with the item's retry count, modified time and file size.
 */
package jp.co.sydatra.base.ebook.dropboxservice;

/**
 * アップロード開始を通知する
 */
public class UploadStartedNotifier implements Runnable {

    public final UploaderCallbackStub stub;
    public final UploadItem task;

    public UploadStartedNotifier(UploaderCallbackStub stub, UploadItem task) {
        this.stub = stub;
        this.task = task;
    }

    @Override
    public void run() {

        for(DropboxUploaderClient.UploadListener listener : DropboxUploaderClient.getListeners(stub.client)) {
            listener.onStarted(task.getRetryCount(), task.getModifiedTime(), task.getFileSize());
        }
    }
}
