package app.pageview;

import jp.co.sydatra.ebook.core.renderer.Renderer;

/**
 * Reports a CONSTRUCTOR_ERROR to the viewer's listener. Does nothing if no listener is set.
 */
public class RendererFactoryErrorTask implements Runnable{
    public final OpenBookTask owner;

    public RendererFactoryErrorTask(OpenBookTask openBookTask){
        owner = openBookTask;
    }

    @Override
    public void run() {
        final PageRenderer.PageRendererListener listener = PageRenderer.getListener(owner.viewer);

        if (listener != null){
            listener.onError(new Renderer.RendererException(Renderer.RendererException.a_2.CONSTRUCTOR_ERROR, "RendererFactory returns null"));
        }
    }
}
