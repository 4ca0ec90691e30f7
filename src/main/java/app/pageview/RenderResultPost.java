/*
 * A handler-posted runnable that delivers a finished render's request, status and bitmap to the
 * render task's listener on the handler's thread.
 */
package app.pageview;

import android.graphics.Bitmap;

public class RenderResultPost implements Runnable {
    public final PageController.DrawCallback.Result status;
    public final PageController.CancelableTask<PageController.RenderRequest> request;
    public final PageRenderTask task;
    public final Bitmap bitmap;

    public RenderResultPost(final PageRenderTask task, final PageController.CancelableTask<PageController.RenderRequest> request,
            final PageController.DrawCallback.Result status, final Bitmap bitmap) {
        this.task = task;
        this.request = request;
        this.status = status;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The bitmap is delivered whatever the status, including Failed and NotReady, and
        // PageRenderTask does not recycle it on this path.
        task.listener.onRendered(request, status, bitmap);
    }
}
