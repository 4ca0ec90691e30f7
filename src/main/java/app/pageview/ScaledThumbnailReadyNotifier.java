package app.pageview;

public class ScaledThumbnailReadyNotifier implements Runnable {

	public final ScaledPageThumbnail thumbnail;

	public ScaledThumbnailReadyNotifier(final ScaledPageThumbnail thumbnail) {
		super();
		this.thumbnail = thumbnail;
	}

	/**
	 * Posted only after setListener saw a non-null listener. The listener may have been cleared
	 * since, so it is checked again here.
	 */
	public void run() {
		if (ScaledPageThumbnail.listenerOf(this.thumbnail) == null) {
			return;
		}
		ScaledPageThumbnail.listenerOf(this.thumbnail)
				.onPageThumbnailComplete(this.thumbnail);
	}
}
