/*
 * Runnable that calls the controller listener's onStart after a reset, if a listener is set.
 */
package app.pageview;

public class ResetNotifier implements Runnable {

	public final ResetTask owner;

	public ResetNotifier(final ResetTask ownerTask) {
		super();
		this.owner = ownerTask;
	}

	public void run() {
		if (PageController.getListener(owner.viewer) != null) {
			PageController.getListener(owner.viewer).onStart();
		}
	}
}
