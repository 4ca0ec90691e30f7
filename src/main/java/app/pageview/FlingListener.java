package app.pageview;

import app.ebook.support.log.Logger;
import app.layout.pager.ReadyCallback;

public class FlingListener implements ReadyCallback {

	public final PageView view;
	public final int pageIndex;
	public final boolean complete;

	public FlingListener(final PageView view, final int pageIndex,
			final boolean complete) {
		super();
		this.view = view;
		this.pageIndex = pageIndex;
		this.complete = complete;
	}

	/**
	 * Navigation happens before the listener check, so the page moves even without a listener.
	 */
	public void onReady() {
		Logger.debug("onParsePrepared: onReloadCompleted: "
				+ this.pageIndex);
		PageView.getLayout(this.view).navigatePageIndex(this.pageIndex);
		if (PageView.getCurrentListener(this.view) != null) {
			if (this.complete) {
				PageView.getCurrentListener(this.view)
						.onPageViewReflowComplete(
								this.view.getSupportedFunction());
				// Only in view mode 2 does a complete reflow restart the viewport at the new page.
				if (PageView.getViewModeOf(this.view) == 2) {
					PageView view = this.view;
					view.startViewport(this.pageIndex,
							PageView.getViewportStartOf(view));
				}
			} else {
				// A provisional reflow reports 0 as its second argument and never restarts the
				// viewport.
				PageView.getCurrentListener(this.view)
						.onPageViewReflowProvisional(
								this.view.getSupportedFunction(), 0);
			}
		}
	}
}
