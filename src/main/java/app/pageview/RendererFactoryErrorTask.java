/*
 * Builds a fresh CONSTRUCTOR_ERROR exception for a null RendererFactory result on each run and
 * passes it to the owning OpenBookTask viewer's listener, if one is set.
 */
package app.pageview;

import jp.co.sydatra.ebook.core.renderer.Renderer;

public class RendererFactoryErrorTask implements Runnable{
    public final OpenBookTask owner;

    public RendererFactoryErrorTask(OpenBookTask openBookTask){
        owner = openBookTask;
    }

    @Override
    public void run() {
        final PageController.PageRenderListener listener = PageController.getListener(owner.viewer);

        if (listener != null){
            listener.onError(new Renderer.RendererException(Renderer.RendererException.ErrorCode.CONSTRUCTOR_ERROR, "RendererFactory returns null"));
        }
    }
}
