package app.pageview;

import android.graphics.Point;
import android.graphics.PointF;

import jp.co.sydatra.ebook.core.renderer.Renderer;

public class SelectionTask implements Runnable {

	public final boolean inclusive;
	public final PointF point;
	public final int pageIndex;
	public final PageRenderer viewer;

	public SelectionTask(final PageRenderer viewer, final PointF position,
			final int index, final boolean enclosing) {
		super();
		this.viewer = viewer;
		this.point = position;
		this.pageIndex = index;
		this.inclusive = enclosing;
	}

	/**
	 * Selects text at a touch point off the handler thread. A closed viewer gets no notice at all.
	 */
	public void run() {
		if (PageRenderer.isClosedOf(viewer)) {
			return;
		}
		Point position = new Point();
		// The casts truncate toward zero, so (12.9, -3.7) becomes (12, -3).
		position.set((int) point.x, (int) point.y);
		Renderer.TextSpan span = PageRenderer.getRenderer(viewer).selectText(pageIndex,
				position, inclusive);
		// The span is posted as selectText returned it, null included.
		PageRenderer.getHandler(viewer).post(
				new SelectionNotifier(this, span));
	}
}
