/*
 * Hands the stored renderer exception to the render listener of the owning OpenBookTask's viewer;
 * with no listener set, running it does nothing.
 */
package app.pageview;

import jp.co.sydatra.ebook.core.renderer.Renderer;

public class RendererErrorTask implements Runnable{
    public final OpenBookTask owner;
    public final Renderer.RendererException error;

    public RendererErrorTask(OpenBookTask openBookTask, Renderer.RendererException errorInfo){
        owner = openBookTask;
        error = errorInfo;
    }

    @Override
    public void run() {
        final PageController.PageRenderListener listener = PageController.getListener(owner.viewer);

        if (listener != null) {
            listener.onError(this.error);
        }
    }
}
