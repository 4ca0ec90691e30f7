/*
 * Runnable that moves the controller's renderer to a stored page index, doing nothing when the
 * controller is closed.
 */
package app.pageview;

public class PageIndexTask implements Runnable {

	public final int pageIndex;
	public final PageController viewer;

	public PageIndexTask(final PageController viewer, final int index) {
		super();
		this.viewer = viewer;
		this.pageIndex = index;
	}

	public void run() {
		if (PageController.isClosedOf(viewer)) {
			return;
		}
		PageController.getRenderer(viewer).moveToPage(pageIndex);
	}
}
