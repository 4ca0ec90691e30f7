/*
 * Posted to the main handler by UploaderCallbackStub, it calls onError on every UploadListener of
 * the client with the item's retry count and its status as the error code.
 */
package jp.co.sydatra.base.ebook.dropboxservice;

/**
 * アップロードのエラーを通知する(エラーコードはUploadItemクラスのステータスから取得)
 */
public class UploadErrorNotifier implements Runnable {

    public final UploaderCallbackStub stub;
     public final UploadItem task;

    public UploadErrorNotifier(UploaderCallbackStub stub, UploadItem task) {
        this.stub = stub;
        this.task = task;
    }

    @Override
    public void run() {
        for(DropboxUploaderClient.UploadListener listener : DropboxUploaderClient.getListeners(stub.client)) {
            listener.onError(task.getRetryCount(), task.getStatus());
        }
    }
}
