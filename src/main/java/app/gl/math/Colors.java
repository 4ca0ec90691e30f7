/*
 * Named color constants in red, green, blue, alpha order, with each component between 0 and 1;
 * every color is fully opaque except TRANSPARENT.
 */
package app.gl.math;

public interface Colors {
    /**
     * These are separate instances from the same-named constants in RgbaColor, so compare them with
     * equals, not ==.
     */
    public static final RgbaColor BLACK = new RgbaColor(0f, 0f, 0f, 1f);
    /**
     * Every component is 1, so each channel of toArgb is 255 and the packed result is -1 as an
     * int.
     */
    public static final RgbaColor WHITE = new RgbaColor(1f, 1f, 1f, 1f);
    public static final RgbaColor RED = new RgbaColor(1f, 0f, 0f, 1f);
    public static final RgbaColor GREEN = new RgbaColor(0f, 1f, 0f, 1f);
    public static final RgbaColor BLUE = new RgbaColor(0f, 0f, 1f, 1f);
    public static final RgbaColor CYAN = new RgbaColor(0f, 1f, 1f, 1f);
    public static final RgbaColor MAGENTA = new RgbaColor(1f, 0f, 1f, 1f);
    public static final RgbaColor YELLOW = new RgbaColor(1f, 1f, 0f, 1f);
    public static final RgbaColor DARK_GRAY = new RgbaColor(0.26666668f, 0.26666668f, 0.26666668f, 1f);
    public static final RgbaColor GRAY = new RgbaColor(0.53333336f, 0.53333336f, 0.53333336f, 1f);
    public static final RgbaColor LIGHT_GRAY = new RgbaColor(0.8f, 0.8f, 0.8f, 1f);
    /**
     * All four components are zero, so toArgb returns 0.
     */
    public static final RgbaColor TRANSPARENT = new RgbaColor(0f, 0f, 0f, 0f);
}
