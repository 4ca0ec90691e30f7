/*
 * Runnable that gives the page thumbnail to its current listener through onPageThumbnailComplete
 * after rendering succeeded, skipping the call if no listener is set.
 */
package app.pageview;

public class ThumbnailRenderedNotifier implements Runnable {

	public final ThumbnailRenderTask task;

	public ThumbnailRenderedNotifier(final ThumbnailRenderTask task) {
		this.task = task;
	}

	public void run() {
		if (PageThumbnail.listenerOf(task.thumbnail) != null) {
			PageThumbnail.listenerOf(task.thumbnail)
					.onPageThumbnailComplete(task.thumbnail);
		}
	}
}
