package jp.co.sydatra.base.ebook.dropboxservice;

import d.e.a.f.f.W;

public class ReleaseUploaderRunnable implements Runnable {

    public final DropboxUploadService service;

    public ReleaseUploaderRunnable(DropboxUploadService service) {
        this.service = service;
    }

    /**
     * Calls a() on the uploader and clears the field. Does nothing when no uploader is set.
     */
    public void run() {
        if (DropboxUploadService.getUploader(service) != null) {
            DropboxUploadService.getUploader(service).a();
            DropboxUploadService.setUploader(service, (W) null);
        }
    }
}
