package app.pageview;

/**
 * Runs after a page load finishes.
 */
public class LoadCompleteTask implements Runnable{
    public final long pageId;
    public final PageLoadTask loader;

    public LoadCompleteTask(PageLoadTask loadTask, long page){
        loader = loadTask;
        pageId = page;
    }

    @Override
    public void run() {
        // job finished
        final PageRenderer.PageRendererListener listener = PageRenderer.getListener(loader.host);

        if (listener != null){
            listener.onLoadFinished(pageId);
        }

        // Called even without a listener, so the render state always ends.
        PageRenderer.endRender(loader.host);
    }
}
