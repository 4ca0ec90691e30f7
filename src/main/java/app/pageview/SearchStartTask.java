/*
 * Runnable that passes its stored list of highlights to the renderer's setAnnotations, unless the
 * controller is closed by then. It posts no notice back.
 */
package app.pageview;

import java.util.List;

public class SearchStartTask implements Runnable {

        public final List highlights;

	public final PageController viewer;

	public SearchStartTask(final PageController viewer, final List highlights) {
		super();
		this.viewer = viewer;
                this.highlights = highlights;
	}

	public void run() {
		if (PageController.isClosedOf(viewer)) {
			return;
		}
		PageController.getRenderer(viewer).setAnnotations(highlights);
	}
}
