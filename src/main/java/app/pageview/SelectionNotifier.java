/*
 * Runnable that hands the span found by SelectionTask to the controller's listener through
 * onSpanFound, with true as the second argument, when a listener is set.
 */
package app.pageview;

import jp.co.sydatra.ebook.core.renderer.Renderer;

public class SelectionNotifier implements Runnable {

	public final SelectionTask owner;
	public final Renderer.TextSpan result;

	public SelectionNotifier(final SelectionTask ownerTask,
			final Renderer.TextSpan span) {
		super();
		this.owner = ownerTask;
		this.result = span;
	}

	public void run() {
		if (PageController.getListener(owner.viewer) != null) {
			PageController.getListener(owner.viewer).onSpanFound(result, true);
		}
	}
}
