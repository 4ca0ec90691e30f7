package app.gl.math;

import app.math.Vec2;
import java.util.Arrays;

/**
 * <p>A {@link Point2} is a vector that represents a position in 2-dimensional space. The coordinates are
 * assumed to be floats.</p>
 */
public class Point2 {
    public final float[] values;

    public Point2() {
        this(0f, 0f);
    }

    public float getX() {
        return values[0];
    }

    public float getY() {
        return values[1];
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Point2) {
            Point2 other = (Point2) o;
            // Arrays.equals compares float bit patterns, so NaN coordinates equal each other while
            // 0.0 and -0.0 do not.
            return Arrays.equals(values, other.values);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    /**
     * Goes through readVec2 at offset 0 instead of taking the source's array.
     */
    public Point2(Point2 point) {
        this(point.values, 0);
    }

    public Point2(float[] values, int offset) {
        this.values = Vec2.readVec2(values, offset);
    }

    public Point2(float x, float y) {
        this.values = Vec2.newVec2(x, y);
    }
}
