/*
 * Handles a byte count reported during an upload: it stores the count on the item through
 * setModifiedTime, then has the service send an "uploading" event for that item.
 */
package jp.co.sydatra.base.ebook.dropboxservice;

public class UploadProgressListener implements DropboxUploadService.ByteCountListener {
    public final DropboxUploadService service;
    public final UploadItem task;

    public UploadProgressListener(DropboxUploadService service, UploadItem task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public void onBytesRead(long bytes) {
        this.task.setModifiedTime(bytes);
        DropboxUploadService.dispatchEvent(this.service, "uploading", this.task, UploadItem.class);
    }
}
