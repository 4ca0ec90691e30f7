/*
 * Callback interface for downloads, with one method for each step of a request's life. Each method
 * gets the request and an event. TaskState lists the states a task can report, including being
 * added to the queue and being cancelled.
 */
package jp.co.sydatra.base.ebook.transfer;

import java.util.EventListener;

public interface DownloadListener extends EventListener {

    void onStarted(DownloadRequest request, DownloadEvent event);

    void onProgress(DownloadRequest request, DownloadEvent event);

    void onPaused(DownloadRequest request, DownloadEvent event);

    void onFailed(DownloadRequest request, DownloadEvent event);

    void onCancelled(DownloadRequest request, DownloadEvent event);

    void onFinished(DownloadRequest request, DownloadEvent event);

    enum TaskState {
        START,
        DOWNLOADING,
        FINISH,
        ERROR,
        ADD_TASK,
        CANCEL;
    }
}
