package app.pageview;

import java.util.List;

public class SearchStartTask implements Runnable {

        public final List highlights;

	public final PageRenderer viewer;

	public SearchStartTask(final PageRenderer viewer, final List highlights) {
		super();
		this.viewer = viewer;
                this.highlights = highlights;
	}

	/**
	 * Unlike most tasks here, nothing is posted back to the handler once the search is started.
	 */
	public void run() {
		if (PageRenderer.isClosedOf(viewer)) {
			return;
		}
		PageRenderer.getRenderer(viewer).search(highlights);
	}
}
