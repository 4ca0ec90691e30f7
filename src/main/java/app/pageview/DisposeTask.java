package app.pageview;

import android.os.Handler;

import jp.co.sydatra.ebook.core.renderer.Renderer;
import app.ebook.support.log.Logger;

public class DisposeTask implements Runnable {

	public final PageRenderer viewer;

	public DisposeTask(final PageRenderer viewer) {
		super();
		this.viewer = viewer;
	}

	public void run() {
		// A failed viewer may have no renderer, so dispose is skipped and the handler is kept.
		if (PageRenderer.isFailed(this.viewer)) {
			return;
		}
		try {
			PageRenderer.getRenderer(this.viewer).dispose();
		} catch (Renderer.RendererException e) {
			Logger.printStackTrace(e);
		}
		// References are cleared even when dispose throws, because that error is only logged.
		PageRenderer.setRenderer(this.viewer, (Renderer)null);
		PageRenderer.setHandler(this.viewer, (Handler)null);
	}
}
