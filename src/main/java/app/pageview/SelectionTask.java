/*
 * Runnable that asks the renderer for the text span at a point on a page and posts it through the
 * handler to a SelectionNotifier.
 */
package app.pageview;

import android.graphics.Point;
import android.graphics.PointF;

import jp.co.sydatra.ebook.core.renderer.Renderer;

public class SelectionTask implements Runnable {

	public final boolean inclusive;
	public final PointF point;
	public final int pageIndex;
	public final PageController viewer;

	public SelectionTask(final PageController viewer, final PointF position,
			final int index, final boolean enclosing) {
		super();
		this.viewer = viewer;
		this.point = position;
		this.pageIndex = index;
		this.inclusive = enclosing;
	}

	public void run() {
		if (PageController.isClosedOf(viewer)) {
			return;
		}
		Point position = new Point();
		// The renderer takes an integer Point, and the casts truncate toward zero, so (12.7, 3.2)
		// becomes (12, 3).
		position.set((int) point.x, (int) point.y);
		// inclusive is passed on unchanged to selectAtPoint.
		Renderer.TextSpan span = PageController.getRenderer(viewer).selectAtPoint(pageIndex,
				position, inclusive);
		PageController.getHandler(viewer).post(
				new SelectionNotifier(this, span));
	}
}
