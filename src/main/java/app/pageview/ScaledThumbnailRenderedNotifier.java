/*
 * Runnable that reports a finished scaled thumbnail through onPageThumbnailComplete to the
 * listener present when it runs, skipping the call if none is set.
 */
package app.pageview;

public class ScaledThumbnailRenderedNotifier implements Runnable {

	public final ScaledThumbnailRenderTask task;

	public ScaledThumbnailRenderedNotifier(final ScaledThumbnailRenderTask task) {
		super();
		this.task = task;
	}

	public void run() {
		if (ScaledPageThumbnail.listenerOf(task.thumbnail) != null) {
			ScaledPageThumbnail.listenerOf(task.thumbnail)
					.onPageThumbnailComplete(task.thumbnail);
		}
	}
}
