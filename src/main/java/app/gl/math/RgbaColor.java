/*
 * Color held as a four-float array in red, green, blue, alpha order. It converts to and from a
 * packed 32-bit int that holds alpha, red, green and blue from the high byte down. Equality and
 * hashing use the array contents.
 */
package app.gl.math;

import app.math.Vec4;
import java.util.Arrays;

/**
 * <p>A {@link RgbaColor} instance represents an RGBA color.</p>
 */
public class RgbaColor {
    public final float[] values;

    public static final RgbaColor RED = new RgbaColor(1f, 0f, 0f, 1f);
    public static final RgbaColor GREEN = new RgbaColor(0f, 1f, 0f, 1f);
    public static final RgbaColor BLUE = new RgbaColor(0f, 0f, 1f, 1f);
    public static final RgbaColor BLACK = new RgbaColor(0f, 0f, 0f, 1f);
    public static final RgbaColor WHITE = new RgbaColor(1f, 1f, 1f, 1f);
    public static final RgbaColor TRANSPARENT = new RgbaColor(0f, 0f, 0f, 0f);

    public RgbaColor() {
        this(0f, 0f, 0f, 0f);
    }

    public float getAlpha() {
        return values[3];
    }

    public float getBlue() {
        return values[2];
    }

    public float getGreen() {
        return values[1];
    }

    public float getRed() {
        return values[0];
    }

    public int toArgb() {
        // Each channel is scaled by 255, truncated and clamped to 0..255: 1.2 gives 306, which
        // clamps to 255, and -0.1 gives -25, which clamps to 0. Opaque red packs to 0xFFFF0000, a
        // negative int because the alpha byte fills the sign bit.
        int a = Math.min(Math.max(0, (int) (values[3] * 255f)), 255) << 24;
        int r = Math.min(Math.max(0, (int) (values[0] * 255f)), 255) << 16;
        int g = Math.min(Math.max(0, (int) (values[1] * 255f)), 255) << 8;
        int b = Math.min(Math.max(0, (int) (values[2] * 255f)), 255) << 0;
        return a | r | g | b;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof RgbaColor) {
            RgbaColor other = (RgbaColor) o;
            return Arrays.equals(values, other.values);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    public RgbaColor(RgbaColor color) {
        this(color.values, 0);
    }

    public static RgbaColor fromArgb(int value) {
        // Masking with 0xff after the arithmetic shift drops the sign extension, so an alpha byte
        // of 0xFF in a negative value still reads as 255. Round trips lose precision: 0.5 packs to
        // 127 and comes back as 127/255.
        float r = ((value >> 16) & 0xff) / 255f;
        float g = ((value >> 8) & 0xff) / 255f;
        float b = ((value >> 0) & 0xff) / 255f;
        float a = ((value >> 24) & 0xff) / 255f;
        return new RgbaColor(r, g, b, a);
    }

    public RgbaColor(float[] values, int offset) {
        // The array must hold four floats from offset onward.
        this(values[offset + 0], values[offset + 1], values[offset + 2], values[offset + 3]);
    }

    public RgbaColor(float r, float g, float b, float a) {
        this.values = Vec4.newVec4(r, g, b, a);
    }
}
