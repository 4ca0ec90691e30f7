/*
 * Runnable posted by LayoutTask's no-reflow path. It asks the renderer for the span at the layout
 * task's page index and passes it to the listener with true. A renderer exception is logged
 * instead of reported.
 */
package app.pageview;

import app.ebook.support.log.Logger;
import jp.co.sydatra.ebook.core.renderer.Renderer;

public class PageRenderNotifyTask implements Runnable {

	public final LayoutTask task;

	public PageRenderNotifyTask(final LayoutTask task) {
		this.task = task;
	}

	public void run() {
		try {
			if (PageController.getListener(this.task.viewer) != null) {
				PageController.getListener(this.task.viewer)
						.onSpanFound(
								PageController
										.getRenderer(this.task.viewer)
										.getSpan(this.task.pageIndex), true);
			}
		} catch (Renderer.RendererException e) {
			Logger.printStackTrace(e);
		}
	}
}
