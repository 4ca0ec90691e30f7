package app.pageview;

public class ThumbnailReadyNotifier implements Runnable {

	public final PageThumbnail thumbnail;

	public ThumbnailReadyNotifier(final PageThumbnail thumbnail) {
		super();
		this.thumbnail = thumbnail;
	}

	/**
	 * Posted only after setListener saw a non-null listener. The listener is not checked again
	 * here.
	 */
	public void run() {
		PageThumbnail.listenerOf(this.thumbnail).onPageThumbnailComplete(
				this.thumbnail);
	}
}
