package app.gl.math;

public interface Colors {
    /**
     * These are separate instances from the same-named constants in Color2, so compare them with
     * equals, not ==.
     */
    public static final Color2 BLACK = new Color2(0f, 0f, 0f, 1f);
    public static final Color2 WHITE = new Color2(1f, 1f, 1f, 1f);
    public static final Color2 RED = new Color2(1f, 0f, 0f, 1f);
    public static final Color2 GREEN = new Color2(0f, 1f, 0f, 1f);
    public static final Color2 BLUE = new Color2(0f, 0f, 1f, 1f);
    public static final Color2 CYAN = new Color2(0f, 1f, 1f, 1f);
    public static final Color2 MAGENTA = new Color2(1f, 0f, 1f, 1f);
    public static final Color2 YELLOW = new Color2(1f, 1f, 0f, 1f);
    /**
     * The grays convert through toArgb without truncation loss: DARK_GRAY gives 68 per channel,
     * GRAY 136, LIGHT_GRAY 204.
     */
    public static final Color2 DARK_GRAY = new Color2(0.26666668f, 0.26666668f, 0.26666668f, 1f);
    public static final Color2 GRAY = new Color2(0.53333336f, 0.53333336f, 0.53333336f, 1f);
    public static final Color2 LIGHT_GRAY = new Color2(0.8f, 0.8f, 0.8f, 1f);
    public static final Color2 TRANSPARENT = new Color2(0f, 0f, 0f, 0f);
}
