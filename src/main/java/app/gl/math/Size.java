/*
 * Width and height pair stored as two floats, width at index 0 and height at index 1, compared and
 * hashed by array contents, so a MutableSize equals a Size with the same values.
 */
package app.gl.math;

import app.math.Vec2;
import java.util.Arrays;

/**
 * <p>A {@link Size} represents a size in 2-dimensional space.</p>
 */
public class Size {
    public final float[] values;

    public Size() {
        this(0f, 0f);
    }

    public float getHeight() {
        return values[1];
    }

    public float getWidth() {
        return values[0];
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Size) {
            Size other = (Size) o;
            // Compares contents, so mutating a MutableSize afterwards changes the results of both
            // equals and hashCode.
            return Arrays.equals(values, other.values);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    public Size(Size size) {
        this(size.values, 0);
    }

    public Size(float[] values, int offset) {
        this.values = Vec2.readVec2(values, offset);
    }

    public Size(float width, float height) {
        this.values = Vec2.newVec2(width, height);
    }
}
