/*
 * Posted to the main handler by UploaderCallbackStub, it calls onProgress on every UploadListener
 * of the client with the item's retry count, modified time and file size.
 */
package jp.co.sydatra.base.ebook.dropboxservice;

/**
 * アップロードの進捗を通知する
 */
public class UploadProgressNotifier implements Runnable {

    public final UploaderCallbackStub stub;
    public final UploadItem task;

    public UploadProgressNotifier(UploaderCallbackStub stub, UploadItem task) {
        this.stub = stub;
        this.task = task;
    }

    @Override
    public void run() {
        for(DropboxUploaderClient.UploadListener listener : DropboxUploaderClient.getListeners(stub.client)) {
            listener.onProgress(task.getRetryCount(), task.getModifiedTime(), task.getFileSize());
        }
    }
}
