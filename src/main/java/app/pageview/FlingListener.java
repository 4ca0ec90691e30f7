/*
 * Layout ready callback that moves the view to a stored page index and then tells the view's
 * listener whether the reflow is final or provisional.
 */
package app.pageview;

import app.ebook.sdk.reader.view.pageview.ReaderView;

import app.ebook.support.log.Logger;
import app.layout.pager.PageLayout.ReadyCallback;

public class FlingListener implements ReadyCallback {

	public final ReaderView view;
	public final int pageIndex;
	public final boolean complete;

	public FlingListener(final ReaderView view, final int pageIndex,
			final boolean complete) {
		super();
		this.view = view;
		this.pageIndex = pageIndex;
		this.complete = complete;
	}

	public void onReady() {
		Logger.debug("onParsePrepared: onReloadCompleted: "
				+ this.pageIndex);
		// Navigation happens before any listener call, so listeners already see the new page when
		// they are notified.
		ReaderView.getLayout(this.view).navigatePageIndex(this.pageIndex);
		if (ReaderView.getCurrentListener(this.view) != null) {
			// complete selects between the final and the provisional callback; the provisional
			// callback is always given 0 as its second argument.
			if (this.complete) {
				ReaderView.getCurrentListener(this.view)
						.onPageViewReflowComplete(
								this.view.getSupportedFunction());
				// In view mode 2 the viewport is restarted at the new page, from the view's stored
				// viewport start.
				if (ReaderView.getViewModeOf(this.view) == 2) {
					ReaderView view = this.view;
					view.startViewport(this.pageIndex,
							ReaderView.getViewportStartOf(view));
				}
			} else {
				ReaderView.getCurrentListener(this.view)
						.onPageViewReflowProvisional(
								this.view.getSupportedFunction(), 0);
			}
		}
	}
}
