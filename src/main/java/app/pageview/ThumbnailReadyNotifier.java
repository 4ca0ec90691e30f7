package app.pageview;

public class ThumbnailReadyNotifier implements Runnable {

	public final PageThumbnail thumbnail;

	public ThumbnailReadyNotifier(final PageThumbnail thumbnail) {
		super();
		this.thumbnail = thumbnail;
	}

	/**
	 * Posted only after setListener saw a non-null listener. The listener may have been cleared
	 * since, so it is checked again here.
	 */
	public void run() {
		if (PageThumbnail.listenerOf(this.thumbnail) == null) {
			return;
		}
		PageThumbnail.listenerOf(this.thumbnail).onPageThumbnailComplete(
				this.thumbnail);
	}
}
