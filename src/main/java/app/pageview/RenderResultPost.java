package app.pageview;

import android.graphics.Bitmap;

public class RenderResultPost implements Runnable {
    public final PageRenderer.RenderJob.RenderStatus status;
    public final PageRenderer.RenderRequest request;
    public final PageRenderTask task;
    public final Bitmap bitmap;

    public RenderResultPost(final PageRenderTask task, final PageRenderer.RenderRequest request,
            final PageRenderer.RenderJob.RenderStatus status, final Bitmap bitmap) {
        this.task = task;
        this.request = request;
        this.status = status;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The bitmap is not recycled here; once it is delivered, returning it to the pool falls to
        // the listener.
        task.listener.onResult(request, status, bitmap);
    }
}
