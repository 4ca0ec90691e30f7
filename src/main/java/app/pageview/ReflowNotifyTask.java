package app.pageview;

public class ReflowNotifyTask implements Runnable {

	public final LayoutTask task;
	public final int pageIndex;

	public ReflowNotifyTask(final LayoutTask task, final int pageIndex) {
		super();
		this.task = task;
		this.pageIndex = pageIndex;
	}

	public void run() {
		if (PageRenderer.getListener(this.task.viewer) != null) {
			// A current page span of 0 is reported as a structural change.
			boolean structuralChanged = PageRenderer.getCurrentPage(this.task.viewer)
					.getPageSpan() == 0;
			PageRenderer.getListener(this.task.viewer).onPageReflow(
					pageIndex, structuralChanged);
		}
	}
}
