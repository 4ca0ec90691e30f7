package app.pageview;

public class ResetNotifier implements Runnable {

	public final ResetTask owner;

	public ResetNotifier(final ResetTask ownerTask) {
		super();
		this.owner = ownerTask;
	}

	/**
	 * The listener is optional. Without one, the reset goes unannounced.
	 */
	public void run() {
		if (PageRenderer.getListener(owner.viewer) != null) {
			PageRenderer.getListener(owner.viewer).onReset();
		}
	}
}
