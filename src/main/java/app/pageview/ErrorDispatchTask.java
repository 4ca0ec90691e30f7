/*
 * Runnable that turns a renderer error and an error code into an HBPageViewException carrying the
 * renderer error's message, then hands that exception to the view's current listener. The code and
 * error are fixed at construction, and a new exception is built on each run.
 */
package app.pageview;

import app.ebook.sdk.reader.view.pageview.ReaderView;

import jp.co.sydatra.ebook.core.common.HBPageViewException;
import jp.co.sydatra.ebook.core.renderer.Renderer;

public class ErrorDispatchTask implements Runnable {

	public final HBPageViewException.ErrorCode code;
	public final Renderer.RendererException error;
	public final ReaderView view;

	public ErrorDispatchTask(final ReaderView view, final HBPageViewException.ErrorCode code,
			final Renderer.RendererException error) {
		super();
		this.view = view;
		this.code = code;
		this.error = error;
	}

	public void run() {
		HBPageViewException exception = new HBPageViewException(this.code,
				error.getMessage());
		ReaderView.getCurrentListener(this.view).onPageViewException(exception);
	}
}
