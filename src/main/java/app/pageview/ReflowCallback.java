/*
 * Layout ready callback that, after an asynchronous reflow, moves the view by a relative offset
 * from its current page index and reports completion to the view's listener.
 */
package app.pageview;

import app.ebook.sdk.reader.view.pageview.ReaderView;

import app.ebook.support.log.Logger;
import app.layout.pager.PageLayout.ReadyCallback;

public class ReflowCallback implements ReadyCallback {

	public final ReaderView view;
	public final int offset;

	public ReflowCallback(final ReaderView view, final int offset) {
		super();
		this.view = view;
		this.offset = offset;
	}

	public void onReady() {
		// The offset is relative: current page 5 with offset -1 gives 4, and offset 0 stays on
		// page 5.
		int targetIndex = ReaderView.getPageIndexOf(this.view) + offset;
		Logger.debug("onAsyncReflowFinished: onReloadCompleted: " + targetIndex);
		ReaderView.getLayout(this.view).navigatePageIndex(targetIndex);
		if (ReaderView.getCurrentListener(this.view) != null) {
			ReaderView.getCurrentListener(this.view)
					.onPageViewReflowComplete(
							this.view
									.getSupportedFunction());
			// In view mode 2 the viewport restarts at the target page, from the view's stored
			// viewport start.
			if (ReaderView.getViewModeOf(this.view) == 2) {
				ReaderView pageView = this.view;
				pageView.startViewport(targetIndex,
						ReaderView.getViewportStartOf(pageView));
			}
		}
	}
}
