/*
 * Runnable that calls onPageThumbnailFailed on the page thumbnail's current listener, doing
 * nothing when none is set.
 */
package app.pageview;

public class ThumbnailFailedNotifier implements Runnable {

	public final ThumbnailRenderTask task;

	public ThumbnailFailedNotifier(final ThumbnailRenderTask task) {
		this.task = task;
	}

	public void run() {
		if (PageThumbnail.listenerOf(task.thumbnail) != null) {
			PageThumbnail.listenerOf(task.thumbnail)
					.onPageThumbnailFailed();
		}
	}
}
