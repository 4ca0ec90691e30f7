/*
 * Runnable posted after a reflow. It reports the rendered page index to the listener through
 * onPageFinished, with the second argument true exactly when the controller's page span is 0.
 */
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
		if (PageController.getListener(this.task.viewer) != null) {
			boolean structuralChanged = this.task.viewer.getPageSpan() == 0;
			PageController.getListener(this.task.viewer).onPageFinished(
					pageIndex, structuralChanged);
		}
	}
}
