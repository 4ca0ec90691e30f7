/*
 * A handler-posted runnable that tells the render task's listener its request was canceled,
 * passing the Canceled status with no bitmap.
 */
package app.pageview;

public class RenderCancelPost implements Runnable {
    public final PageController.CancelableTask<PageController.RenderRequest> request;

    public final PageRenderTask task;

    public RenderCancelPost(final PageRenderTask task, final PageController.CancelableTask<PageController.RenderRequest> request) {
        this.task = task;
        this.request = request;
    }

    @Override
    public void run() {
        // Runs on the controller's handler, so the listener is called on that handler's thread
        // rather than the rendering one.
        task.listener.onRendered(request, PageController.DrawCallback.Result.Canceled, null);
    }
}
