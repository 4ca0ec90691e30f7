package app.pageview;

import app.ebook.support.log.Logger;
import jp.co.sydatra.ebook.core.renderer.Renderer;

public class SearchCancelTask implements Runnable {

	public final PageRenderer viewer;

	public SearchCancelTask(final PageRenderer viewer) {
		this.viewer = viewer;
	}

	public void run() {
		// A closed viewer still has its pending state reset, but no cancel notice is posted.
		if (PageRenderer.isClosedOf(viewer)) {
			PageRenderer.resetPending(viewer);
			return;
		}
		try {
			PageRenderer.getRenderer(viewer).cancelSearch();
		} catch (Renderer.RendererException e) {
			Logger.printStackTrace(e);
		}
		PageRenderer.getHandler(viewer).post(new SearchCancelNotifier(this));
	}
}
