/*
 * Runnable that opens a renderer for the given reader through RendererFactory and installs it on
 * the controller. On success it wires the controller's listener into the renderer and records the
 * page count. A null renderer or a renderer exception marks the controller failed and posts an
 * error task through the handler.
 */
package app.pageview;

import app.ebook.support.log.Logger;
import app.renriro.render.RendererFactory;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.Renderer;

public class OpenBookTask implements Runnable {

	public final HBReader reader;
	public final PageController viewer;

	public OpenBookTask(final PageController viewer, final HBReader input) {
		super();
		this.viewer = viewer;
		this.reader = input;
	}

	public void run() {
		if (PageController.isClosedOf(viewer)) {
			return;
		}
		try {
			PageController.setRenderer(viewer,
					RendererFactory.openRenderer(reader));
			// The renderer is stored before this check, so after a null result the controller
			// holds null.
			if (PageController.getRenderer(viewer) == null) {
				// The failed flag makes the dispose and thumbnail tasks skip their work.
				PageController.setFailed(viewer, true);
				PageController.getHandler(viewer).post(
						new RendererFactoryErrorTask(this));
				return;
			}
			PageController.getRenderer(viewer).setListener(
					PageController.getListener(viewer));
			PageController.setPageCount(viewer, PageController.getRenderer(viewer)
					.getPageCount());
		} catch (Renderer.RendererException e) {
			Logger.printStackTrace(e);
			PageController.setFailed(viewer, true);
			PageController.getHandler(viewer).post(new RendererErrorTask(this, e));
		}
	}
}
