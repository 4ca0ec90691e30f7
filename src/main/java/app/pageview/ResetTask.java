/*
 * Runnable that clears the renderer's cache and then posts a ResetNotifier through the handler. A
 * closed controller gets neither step.
 */
package app.pageview;

public class ResetTask implements Runnable {

	public final PageController viewer;

	public ResetTask(final PageController viewer) {
		super();
		this.viewer = viewer;
	}

	public void run() {
		if (PageController.isClosedOf(viewer)) {
			return;
		}
		PageController.getRenderer(viewer).clearCache();
		PageController.getHandler(viewer).post(new ResetNotifier(this));
	}
}
