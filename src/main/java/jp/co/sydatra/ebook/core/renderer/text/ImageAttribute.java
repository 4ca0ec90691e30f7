/*
 * Describes one image to draw: bounds, an alpha starting at 255, a bitmap starting null, and one
 * paint shared by all instances.
 */
package jp.co.sydatra.ebook.core.renderer.text;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.marker.ImplementationMarker;
import app.render.style.StyledPaint;

public class ImageAttribute implements ImplementationMarker {
	
	public static StyledPaint paint = new StyledPaint();
	public Rect bounds;
	public int alpha;
	public Bitmap bitmap;
	
	public ImageAttribute(Rect bounds) {
		// Each construction sets filtering and dithering on the shared static paint.
		paint.setFilterBitmap(true);
		paint.setDither(true);
		this.alpha = 255;
		this.bitmap = null;
		this.bounds = bounds;
	}

	public Rect getBounds() {
		return this.bounds;
	}
}
