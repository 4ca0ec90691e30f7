/*
 * Runnable that calls the listener's onStop, if one is set, and then resets the controller's
 * pending state in every case.
 */
package app.pageview;

public class SearchCancelNotifier implements Runnable {

	public final SearchCancelTask owner;

	public SearchCancelNotifier(final SearchCancelTask ownerTask) {
		super();
		this.owner = ownerTask;
	}

	public void run() {
		if (PageController.getListener(owner.viewer) != null) {
			PageController.getListener(owner.viewer).onStop();
		}
		PageController.resetPending(owner.viewer);
	}
}
