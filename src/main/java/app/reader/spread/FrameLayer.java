/*
 * Paints a frame by filling the whole layer bounds while an inverted clip of an inner content
 * sublayer's rectangle is active, so the content area is left out of the fill. The content layer's
 * frame comes either from this layer's own bounds or from explicit values. drawContent then reads
 * the content layer's animated bounds, position and anchor to place the hole.
 */
package app.reader.spread;

import app.animation.Clock;
import app.animation.Layer.LayerProperties;
import app.drawing.layer.EmptyLayer;
import app.drawing.layer.Layer;
import app.gl.math.RgbaColor;
import app.gl.math.Colors;
import app.gl.math.Point2;
import app.gl.math.Rect2;
import app.gl.math.Size;
import app.gl.math.Vector3;

public class FrameLayer extends Layer
{
	public final RgbaColor normalColor = Colors.DARK_GRAY;
	public final RgbaColor highlightColor = RgbaColor.fromArgb(0x80000000);

	public EmptyLayer contentLayer;

	public boolean visible;

	public FrameLayer()
	{
		this.visible = true;
		this.contentLayer = new EmptyLayer();
		this.addSublayer(this.contentLayer);
	}

	public void updateBounds()
	{
		this.contentLayer.setFrame(this.getBounds2());
	}

	public boolean isVisible()
	{
		return this.visible;
	}

	public void setBounds(float x, float y, float width, float height)
	{
		this.contentLayer.setFrame(new Rect2(x, y, width, height));
	}

	/**
	 * Changes only which fill color drawContent picks. The frame is still drawn when this is
	 * false, and nothing is hidden.
	 */
	public void setVisible(boolean visible)
	{
		this.visible = visible;
		this.setNeedsDisplay();
	}

	@Override
	public void drawContent(Clock clock, LayerCanvas canvas)
	{
		Rect2 bounds = this.createAnimator(clock).getBounds();
		// Zero or negative width or height skips all drawing, so an unsized layer leaves the
		// canvas untouched.
		if (bounds.getSize().getWidth() > 0 && bounds.getSize().getHeight() > 0)
		{
			LayerProperties props = this.contentLayer.createAnimator(clock);
			// Uses the content layer's animated values, so the hole follows the content layer
			// while it is animating.
			Rect2 contentRect = this.computeRect(props.getBounds(), props.getPosition(), props.getAnchorPoint());

			boolean clipping = canvas.isClipInverted();
			try
			{
				canvas.setClipInverted(true);
				canvas.clipRect(contentRect);
				canvas.fillRect(this.visible ? this.highlightColor : this.normalColor, bounds);
			}
			finally
			{
				// Resetting the clip and restoring the earlier inverted flag in finally leaves the
				// shared canvas as it was for later drawing, even if a fill throws.
				canvas.resetClip();
				canvas.setClipInverted(clipping);
			}
		}
	}

	/**
	 * Turns an anchor-relative position into a top-left rectangle. For example, bounds 100x50 at
	 * position (200,100) with anchor (0.5,0.5) give (150, 75, 100, 50).
	 */
	public final Rect2 computeRect(Rect2 bounds, Vector3 position, Point2 anchor)
	{
		Size size = bounds.getSize();
		float width = size.getWidth(), height = size.getHeight();
		return new Rect2(
			position.getX() - anchor.getX() * width,
			position.getY() - anchor.getY() * height,
			width, height);
	}
}
