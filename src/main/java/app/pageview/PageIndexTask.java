package app.pageview;

public class PageIndexTask implements Runnable {

	public final int pageIndex;
	public final PageRenderer viewer;

	public PageIndexTask(final PageRenderer viewer, final int index) {
		super();
		this.viewer = viewer;
		this.pageIndex = index;
	}

	public void run() {
		if (PageRenderer.isClosedOf(viewer)) {
			return;
		}
		// This only moves the renderer's index. No notice is posted, so listeners are not told.
		PageRenderer.getRenderer(viewer).setPageIndex(pageIndex);
	}
}
