/*
 * Holds two bitmap handle sublayers, two slots for cancelable page render tasks, an index that
 * starts at zero, and the page layout given through setSource.
 */
package app.reader.spread;

import android.graphics.RectF;

import app.drawing.layer.EmptyLayer;
import app.gl.math.Point2;
import app.pageview.PageController;
import app.core.reader.view.layout.PageLayout;

public class HighlightLayer extends EmptyLayer
{
	public final RectF bounds = new RectF();

	public BitmapLayer[] handles = new BitmapLayer[2];
	public int index;
	public PageLayout source;
	public PageController.CancelableTask<PageController.RenderRequest>[] items = new PageController.CancelableTask[2];

	public HighlightLayer()
	{
		this.index = 0;

		// With a (0,0) anchor, positions set on this layer and on each handle refer to their
		// top-left corners.
		this.setAnchorPoint(new Point2(0f, 0f));

		for (int i = 0; i < 2; ++i)
		{
			this.handles[i] = new BitmapLayer();
			this.addSublayer(this.handles[i]);

			this.handles[i].setAnchorPoint(new Point2(0f, 0f));
		}
	}

	public void setSource(PageLayout source)
	{
		this.source = source;
	}
}
