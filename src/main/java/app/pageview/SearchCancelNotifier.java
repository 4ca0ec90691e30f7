package app.pageview;

public class SearchCancelNotifier implements Runnable {

	public final SearchCancelTask owner;

	public SearchCancelNotifier(final SearchCancelTask ownerTask) {
		super();
		this.owner = ownerTask;
	}

	/**
	 * resetPending runs even when no listener is set.
	 */
	public void run() {
		if (PageRenderer.getListener(owner.viewer) != null) {
			PageRenderer.getListener(owner.viewer).onSearchCancelled();
		}
		PageRenderer.resetPending(owner.viewer);
	}
}
