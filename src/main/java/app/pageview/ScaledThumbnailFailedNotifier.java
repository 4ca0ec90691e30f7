/*
 * Runnable that tells the scaled thumbnail's current listener, if any, that rendering failed,
 * through onPageThumbnailFailed.
 */
package app.pageview;

public class ScaledThumbnailFailedNotifier implements Runnable {

	public final ScaledThumbnailRenderTask task;

	public ScaledThumbnailFailedNotifier(final ScaledThumbnailRenderTask task) {
		super();
		this.task = task;
	}

	public void run() {
		if (ScaledPageThumbnail.listenerOf(task.thumbnail) != null) {
			ScaledPageThumbnail.listenerOf(task.thumbnail)
					.onPageThumbnailFailed();
		}
	}
}
