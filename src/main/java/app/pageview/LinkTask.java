package app.pageview;

import jp.co.sydatra.ebook.core.renderer.Renderer;

public class LinkTask implements Runnable {

	public final PageRenderer viewer;

	public LinkTask(final PageRenderer viewer) {
		super();
		this.viewer = viewer;
	}

	/**
	 * A closed viewer gets no notice. Otherwise the span found is posted as is, even when null.
	 */
	public void run() {
		if (PageRenderer.isClosedOf(viewer)) {
			return;
		}
		Renderer.TextSpan span = PageRenderer.getRenderer(viewer).findLink();
		PageRenderer.getHandler(viewer).post(new LinkNotifier(this, span));
	}
}
