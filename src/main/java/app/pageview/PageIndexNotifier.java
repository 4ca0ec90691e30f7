/*
 * Runnable that hands the offset found by PageLayoutTask, or -1 when none was found, to the
 * listener through onOffsetChanged, then ends the render in every case.
 */
package app.pageview;

public class PageIndexNotifier implements Runnable {

	public final PageLayoutTask owner;
	public final long position;

	public PageIndexNotifier(final PageLayoutTask ownerTask, final long position) {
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
