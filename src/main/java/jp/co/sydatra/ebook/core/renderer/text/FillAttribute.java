/*
 * Holds one static StyledPaint shared by every user of this final marker class.
 */
package jp.co.sydatra.ebook.core.renderer.text;

import app.marker.ImplementationMarker;
import app.render.style.StyledPaint;

public final class FillAttribute implements ImplementationMarker {
	
	public static StyledPaint paint = new StyledPaint(4);
}
