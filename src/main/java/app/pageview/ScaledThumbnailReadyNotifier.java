package app.pageview;

public class ScaledThumbnailReadyNotifier implements Runnable {

	public final ScaledPageThumbnail thumbnail;

	public ScaledThumbnailReadyNotifier(final ScaledPageThumbnail thumbnail) {
		super();
		this.thumbnail = thumbnail;
	}

	/**
	 * Posted only after setListener saw a non-null listener. The listener is not checked again
	 * here.
	 */
	public void run() {
		ScaledPageThumbnail.listenerOf(this.thumbnail)
				.onPageThumbnailComplete(this.thumbnail);
	}
}
