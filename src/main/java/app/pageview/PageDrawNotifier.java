/*
 * Runnable that reports the offset found by PageDrawTask, or -1 when none was found, through
 * onOffsetChanged. It then ends the render whether or not a listener is set.
 */
package app.pageview;

public class PageDrawNotifier implements Runnable {

	public final PageDrawTask owner;
	public final long position;

	public PageDrawNotifier(final PageDrawTask ownerTask, final long position) {
		super();
		this.owner = ownerTask;
		this.position = position;
	}

	public void run() {
		if (PageController.getListener(owner.viewer) != null) {
			PageController.getListener(owner.viewer).onOffsetChanged(
					position);
		}
		PageController.endRender(owner.viewer);
	}
}
