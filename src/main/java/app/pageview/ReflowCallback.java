package app.pageview;

import app.ebook.support.log.Logger;
import app.layout.pager.ReadyCallback;

public class ReflowCallback implements ReadyCallback {

	public final PageView view;
	public final int offset;

	public ReflowCallback(final PageView view, final int offset) {
		super();
		this.view = view;
		this.offset = offset;
	}

	public void onReady() {
		// The target is relative to the current page, so page 10 with offset -1 navigates to 9.
		int targetIndex = PageView.getPageIndexOf(this.view) + offset;
		Logger.debug("onAsyncReflowFinished: onReloadCompleted: " + targetIndex);
		PageView.getLayout(this.view).navigatePageIndex(targetIndex);
		if (PageView.getCurrentListener(this.view) != null) {
			PageView.getCurrentListener(this.view)
					.onPageViewReflowComplete(
							this.view
									.getSupportedFunction());
			// Only in view mode 2 is the viewport restarted, at the same target page.
			if (PageView.getViewModeOf(this.view) == 2) {
				PageView pageView = this.view;
				pageView.startViewport(targetIndex,
						PageView.getViewportStartOf(pageView));
			}
		}
	}
}
