/*
 * Runnable that disposes the controller's renderer and then drops the controller's renderer and
 * handler references. It does nothing if the controller is marked failed.
 */
package app.pageview;

import android.os.Handler;

import jp.co.sydatra.ebook.core.renderer.Renderer;
import app.ebook.support.log.Logger;

public class DisposeTask implements Runnable {

	public final PageController viewer;

	public DisposeTask(final PageController viewer) {
		super();
		this.viewer = viewer;
	}

	public void run() {
		if (PageController.isFailed(this.viewer)) {
			return;
		}
		try {
			PageController.getRenderer(this.viewer).dispose();
		} catch (Renderer.RendererException e) {
			Logger.printStackTrace(e);
		}
		// Cleared even when dispose threw, so the controller never keeps a renderer that dispose
		// was already called on.
		PageController.setRenderer(this.viewer, (Renderer)null);
		PageController.setHandler(this.viewer, (Handler)null);
	}
}
