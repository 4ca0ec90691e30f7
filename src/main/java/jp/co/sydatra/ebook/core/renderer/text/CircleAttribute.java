/*
 * Holds one static StyledPaint shared by every user of this marker class.
 */
package jp.co.sydatra.ebook.core.renderer.text;

import app.marker.ImplementationMarker;
import app.render.style.StyledPaint;

public class CircleAttribute implements ImplementationMarker {
	
	public static StyledPaint paint = new StyledPaint();
}
