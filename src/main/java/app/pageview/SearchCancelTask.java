/*
 * Runnable that cancels the renderer's search and posts a SearchCancelNotifier. When the
 * controller is closed it only resets the pending state, so pending is reset on either path.
 */
package app.pageview;

import app.ebook.support.log.Logger;
import jp.co.sydatra.ebook.core.renderer.Renderer;

public class SearchCancelTask implements Runnable {

	public final PageController viewer;

	public SearchCancelTask(final PageController viewer) {
		this.viewer = viewer;
	}

	public void run() {
		if (PageController.isClosedOf(viewer)) {
			PageController.resetPending(viewer);
			return;
		}
		try {
			PageController.getRenderer(viewer).cancelSearch();
		} catch (Renderer.RendererException e) {
			Logger.printStackTrace(e);
		}
		// Posted even if cancelSearch threw, so the listener still hears onStop and pending is
		// still reset.
		PageController.getHandler(viewer).post(new SearchCancelNotifier(this));
	}
}
