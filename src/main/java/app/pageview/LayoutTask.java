/*
 * Runnable that lays out the controller's book for the given bounds and form, then posts a notice
 * back through the controller's handler. It returns at once if the controller is closed. Without
 * reflow it only marks pages initialized and reports the span at pageIndex. With reflow it
 * renders, refreshes the page count and reports the resulting page.
 */
package app.pageview;

import android.graphics.Rect;

import jp.co.sydatra.ebook.core.common.config.HBBookForm;

public class LayoutTask implements Runnable {

	public final Rect bounds;
	public final HBBookForm form;
	public final long pageIndex;
	public final boolean reflowRequired;
	public final PageController viewer;

	public LayoutTask(final PageController viewer, final boolean structural,
			final long pageIndex, final Rect bound, final HBBookForm form) {
		super();
		this.viewer = viewer;
		this.reflowRequired = structural;
		this.pageIndex = pageIndex;
		this.bounds = bound;
		this.form = form;
	}

	public void run() {
		if (PageController.isClosedOf(this.viewer)) {
			return;
		}
		// The no-reflow path leaves the visible rect, form and page count as they were.
		if (!this.reflowRequired) {
			PageController.setPageInitialized(this.viewer, true);
			PageController.getHandler(this.viewer).post(
					new PageRenderNotifyTask(this));
			return;
		}
		// The visible rect and form are stored before renderPage, which is given the visible rect
		// as its area.
		PageController.getVisibleRect(this.viewer).set(bounds);
		PageController.setBookForm(this.viewer, new HBBookForm(this.form));
		int pageIndex = PageController.renderPage(this.viewer,
				PageController.getVisibleRect(this.viewer), this.pageIndex,
				this.form.getTextScale(), this.form.getBinding(),
				PageController.isPairedLayout(form),
				PageController.isSpreadLayout(form),
				this.form.getMainFont(), this.form.getBoldFont(),
				this.form.getBlankLevel());
		// Read after renderPage so the count reflects the new layout.
		PageController.setPageCount(this.viewer, PageController.getRenderer(
				this.viewer).getPageCount());
		// Marked initialized only after the new count is stored.
		PageController.setPageInitialized(this.viewer, true);
		PageController.getHandler(this.viewer).post(
				new ReflowNotifyTask(this, pageIndex));
	}
}
