/*
 * Binder IHttpDownloaderListener that turns each downloader callback into a Runnable posted to
 * DownloadServiceManager's handler, so the listener work runs on that handler's thread. Each
 * callback copies the request fields it needs before posting. The runnables pass them on in a
 * fixed order: type, id, bytesTotal, bytesDone and message. So the request's priority becomes the
 * type, its status the id, its timestamp bytesTotal, its total size bytesDone and its user agent
 * the message.
 */
package jp.co.sydatra.base.ebook.transfer;

public class TaskEventBridge extends IHttpDownloaderListener.Stub {
    public final DownloadServiceManager manager;

    public TaskEventBridge(DownloadServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgress(DownloadRequest request) {
        int priority = request.getPriority();
        int status = request.getStatus();
        long timestamp = request.getTimestamp();
        long totalSize = request.getTotalSize();
        String userAgent = request.getUserAgent();
        // Posts a StartEventRunnable, which calls onStart on each manager listener.
        DownloadServiceManager.getHandler().post(new StartEventRunnable(this, priority, status, timestamp, totalSize, userAgent));
    }

    @Override
    public void onPaused(DownloadRequest request) {
        int priority = request.getPriority();
        int status = request.getStatus();
        long timestamp = request.getTimestamp();
        long totalSize = request.getTotalSize();
        int mode = request.getMode();
        String userAgent = request.getUserAgent();
        // The request's mode becomes the extra progress argument that ErrorEventRunnable passes to
        // the listeners' onProgress.
        DownloadServiceManager.getHandler().post(new ErrorEventRunnable(this, priority, status, timestamp, totalSize, userAgent, mode));
    }

    @Override
    public void onFailed(DownloadRequest request) {
        int priority = request.getPriority();
        int status = request.getStatus();
        long timestamp = request.getTimestamp();
        long totalSize = request.getTotalSize();
        String userAgent = request.getUserAgent();
        // Posts a FinishEventRunnable, which refreshes content and then calls onFailure on each
        // listener.
        DownloadServiceManager.getHandler().post(new FinishEventRunnable(this, priority, status, timestamp, totalSize, userAgent));
    }

    @Override
    public void onCancelled(DownloadRequest request) {
        int priority = request.getPriority();
        int status = request.getStatus();
        // Only the priority and status are passed on, and they go to the shared executor as an
        // IntPair.
        DownloadServiceManager.getHandler().post(new QueueRemoveRunnable(this, priority, status));
    }

    @Override
    public void onFinished(DownloadRequest request) {
        int priority = request.getPriority();
        int status = request.getStatus();
        // Only the priority and status are passed on, and they go to the shared executor as an
        // IntRange.
        DownloadServiceManager.getHandler().post(new QueueAddRunnable(this, priority, status));
    }

    @Override
    public void onStarted(DownloadRequest request) {
        int priority = request.getPriority();
        int status = request.getStatus();
        long timestamp = request.getTimestamp();
        long totalSize = request.getTotalSize();
        String userAgent = request.getUserAgent();
        // Posts a ProgressEventRunnable, which calls onCancel on each manager listener.
        DownloadServiceManager.getHandler().post(new ProgressEventRunnable(this, priority, status, timestamp, totalSize, userAgent));
    }

    // Only tasks of type 1 have their progress kept in the manager's map
    public final void updateRecord(int type, int id, long bytesTotal, long bytesDone, String message) {
        if (type == 1) {
            // Reuses the record for this id if there is one. For example, the first event for id 7
            // creates DownloadProgress(7), and later events overwrite its three fields.
            DownloadServiceManager.DownloadProgress progress = (DownloadServiceManager.DownloadProgress) DownloadServiceManager.getProgressMap(manager).get(id);
            if (progress == null) {
                progress = new DownloadServiceManager.DownloadProgress(id);
            }

            progress.bytesDone = bytesDone;
            progress.bytesTotal = bytesTotal;
            progress.message = message;
            // This put stores a newly created record. For an existing record it puts the same
            // object back.
            DownloadServiceManager.getProgressMap(this.manager).put(id, progress);
        }

    }

    /**
     * Only updates the progress record. Each event runnable calls this before notifying the
     * listeners itself, so the map is current when listeners run.
     */
    public static void notifyListeners(TaskEventBridge bridge, int type, int id, long bytesTotal, long bytesDone, String message) {
        bridge.updateRecord(type, id, bytesTotal, bytesDone, message);
    }
}
