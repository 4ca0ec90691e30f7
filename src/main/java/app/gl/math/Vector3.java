/*
 * Coordinate triple stored as three floats, x, y and z at indices 0 to 2, compared and hashed by
 * the array contents rather than by identity.
 */
package app.gl.math;

import app.math.Vec3;
import java.util.Arrays;

/**
 * <p>A {@link Vector3} holds three float coordinates in 3-dimensional space.</p>
 */
public class Vector3 {
    public final float[] values;

    public Vector3() {
        this(0f, 0f, 0f);
    }

    public float getX() {
        return values[0];
    }

    public float getY() {
        return values[1];
    }

    public float getZ() {
        return values[2];
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Vector3) {
            Vector3 other = (Vector3) o;
            // Arrays.equals compares floats by bit pattern, so 0.0 and -0.0 differ while NaN
            // equals NaN.
            return Arrays.equals(values, other.values);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    public Vector3(Vector3 point) {
        this(point.values, 0);
    }

    /**
     * The source array must hold three floats from offset onward.
     */
    public Vector3(float[] values, int offset) {
        this.values = Vec3.readVec3(values, offset);
    }

    public Vector3(float x, float y, float z) {
        this.values = Vec3.newVec3(x, y, z);
    }
}
