/*
 * Runnable that searches backward from a page index for the controller's book id and posts the
 * result through the handler to a PageIndexNotifier, which ends the render.
 */
package app.pageview;

import app.ebook.support.log.Logger;
import jp.co.sydatra.ebook.core.renderer.Renderer;

public class PageLayoutTask implements Runnable {

	public final int pageIndex;
	public final PageController viewer;

	public PageLayoutTask(final PageController viewer, final int position) {
		super();
		this.viewer = viewer;
		this.pageIndex = position;
	}

	public void run() {
		// Ends the render here on close, because no notifier is posted on this path.
		if (PageController.isClosedOf(viewer)) {
			PageController.endRender(viewer);
			return;
		}
		// Remains -1 if pages are not initialized, the book id is null or the search throws.
		long index = -1;
		if (PageController.isPageInitialized(viewer) && PageController.getBookId(viewer) != null) {
			try {
				index = PageController.getRenderer(viewer).searchBackward(
						PageController.getBookId(viewer), pageIndex);
			} catch (Renderer.RendererException e) {
				if(Logger.isEnabled()) Logger.printStackTrace(e);
			}
		}
		PageController.getHandler(viewer).post(new PageIndexNotifier(this, index));
	}
}
