/*
 * Finishes a page search: passes the page pointer, or -1 when none was found, to the host's
 * listener if one is set, then always ends the host's render.
 */
package app.pageview;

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
        final PageController.PageRenderListener listener = PageController.getListener(loader.host);

        if (listener != null){
            listener.onOffsetChanged(pageId);
        }

        PageController.endRender(loader.host);
    }
}
