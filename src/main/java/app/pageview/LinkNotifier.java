/*
 * Runnable that hands the selection span found by LinkTask to the controller's listener through
 * onSpanFound, with false as the second argument, if a listener is set.
 */
package app.pageview;

import jp.co.sydatra.ebook.core.renderer.Renderer;

public class LinkNotifier implements Runnable {

	public final LinkTask owner;
	public final Renderer.TextSpan result;

	public LinkNotifier(final LinkTask ownerTask, final Renderer.TextSpan span) {
		super();
		this.owner = ownerTask;
		this.result = span;
	}

	public void run() {
		if (PageController.getListener(owner.viewer) != null) {
			PageController.getListener(owner.viewer).onSpanFound(result,
					false);
		}
	}
}
