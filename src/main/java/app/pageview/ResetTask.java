package app.pageview;

public class ResetTask implements Runnable {

	public final PageRenderer viewer;

	public ResetTask(final PageRenderer viewer) {
		super();
		this.viewer = viewer;
	}

	public void run() {
		if (PageRenderer.isClosedOf(viewer)) {
			return;
		}
		// The reset runs on this thread. Only the notice goes through the handler.
		PageRenderer.getRenderer(viewer).reset();
		PageRenderer.getHandler(viewer).post(new ResetNotifier(this));
	}
}
