/*
 * Holds a static paint and a static stroke width starting at 1, both shared by every user.
 */
package jp.co.sydatra.ebook.core.renderer.text;

import app.marker.ImplementationMarker;
import app.render.style.StyledPaint;

public class StrokeAttribute implements ImplementationMarker {

	public static StyledPaint paint = new StyledPaint();
	public static float strokeWidth = 1;
}
