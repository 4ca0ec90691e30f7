/*
 * Runnable that forwards a stored renderer error to the controller's listener through onError. It
 * does nothing when no listener is set at the time it runs.
 */
package app.pageview;

import jp.co.sydatra.ebook.core.renderer.Renderer;

public class ErrorNotifier implements Runnable {

	public final PageController viewer;
	public final Renderer.RendererException error;

	public ErrorNotifier(final PageController viewer, final Renderer.RendererException error) {
		super();
		this.viewer = viewer;
		this.error = error;
	}

	public void run() {
		if (PageController.getListener(this.viewer) != null) {
			PageController.getListener(this.viewer)
					.onError(error);
		}
	}
}
