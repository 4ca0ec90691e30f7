/*
 * Runnable that reads the renderer's current selection and posts it through the controller's
 * handler to a LinkNotifier. It does nothing once the controller is closed.
 */
package app.pageview;

import jp.co.sydatra.ebook.core.renderer.Renderer;

public class LinkTask implements Runnable {

	public final PageController viewer;

	public LinkTask(final PageController viewer) {
		super();
		this.viewer = viewer;
	}

	public void run() {
		if (PageController.isClosedOf(viewer)) {
			return;
		}
		Renderer.TextSpan span = PageController.getRenderer(viewer).getSelection();
		PageController.getHandler(viewer).post(new LinkNotifier(this, span));
	}
}
