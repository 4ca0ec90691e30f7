/*
 * Aborts the service's current upload, if there is one, and clears the service's reference so
 * later code sees that no upload is running.
 */
package jp.co.sydatra.base.ebook.dropboxservice;

import com.dropbox.core.v2.files.UploadUploader;

public class ReleaseUploaderRunnable implements Runnable {

    public final DropboxUploadService service;

    public ReleaseUploaderRunnable(DropboxUploadService service) {
        this.service = service;
    }

    public void run() {
        if (DropboxUploadService.getUploader(service) != null) {
            DropboxUploadService.getUploader(service).abort();
            DropboxUploadService.setUploader(service, (UploadUploader) null);
        }
    }
}
