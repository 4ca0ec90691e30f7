package app.pageview;

import jp.co.sydatra.ebook.core.renderer.Renderer;

public class ErrorNotifier implements Runnable {

	public final PageRenderer viewer;
	public final Renderer.RendererException error;

	public ErrorNotifier(final PageRenderer viewer, final Renderer.RendererException error) {
		super();
		this.viewer = viewer;
		this.error = error;
	}

	/**
	 * Delivered on the handler. The error is dropped when no listener is set.
	 */
	public void run() {
		if (PageRenderer.getListener(this.viewer) != null) {
			PageRenderer.getListener(this.viewer)
					.onRendererError(error);
		}
	}
}
