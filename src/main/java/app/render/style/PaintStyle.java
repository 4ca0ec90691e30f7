/*
 * Three shared instances with no state, usable only as identity markers.
 */
package app.render.style;

public class PaintStyle {

    public static final PaintStyle DEFAULT = new PaintStyle();
    public static final PaintStyle SELECTED = new PaintStyle();
    public static final PaintStyle EMPHASIS = new PaintStyle();

}
