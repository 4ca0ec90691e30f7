package app.pageview;

public class RenderCancelPost implements Runnable {
    public final PageRenderer.RenderRequest request;

    public final PageRenderTask task;

    public RenderCancelPost(final PageRenderTask task, final PageRenderer.RenderRequest request) {
        this.task = task;
        this.request = request;
    }

    @Override
    public void run() {
        // A cancellation carries no bitmap, so the listener must accept null here.
        task.listener.onResult(request, PageRenderer.RenderJob.RenderStatus.Canceled, null);
    }
}
