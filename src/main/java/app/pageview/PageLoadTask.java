/*
 * Searches the host's renderer for path in the given mode and posts the result to the host's
 * handler as a LoadCompleteTask, which then ends the render. A closed host ends the render at once
 * and posts nothing.
 */
package app.pageview;

import jp.co.sydatra.ebook.core.renderer.Renderer;

import app.ebook.support.log.Logger;

public class PageLoadTask implements Runnable{
    public final PageController host;
    public final String path;
    public final int mode;

    public PageLoadTask(PageController viewer, String targetPath, int displayMode){
        host = viewer;
        path = targetPath;
        mode = displayMode;
    }

    @Override
    public void run(){
        if (PageController.isClosedOf(host)){
            PageController.endRender(host);
            return;
        }

        // Stays -1 if the page is not initialized, path is null or empty, or the search throws.
        long pagePointer = -1;

        if (PageController.isPageInitialized(host) && path != null && path.length() != 0){
            final Renderer r = PageController.getRenderer(host);

            try{
                pagePointer = r.searchText(path, mode);

                // Only a non-negative result records path as the book id.
                if (pagePointer >= 0){
                    PageController.setBookId(host, path);
                }
            }catch(Renderer.RendererException ex){
                if (Logger.isEnabled()){
                    Logger.printStackTrace(ex);
                }
            }
        }

        // job finished
        PageController.getHandler(host).post(new LoadCompleteTask(this, pagePointer));
    }
}
