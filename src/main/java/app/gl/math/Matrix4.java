/*
 * Matrix wrapper around a float array laid out by FloatMatrix3x3, compared and hashed by the array
 * contents.
 */
package app.gl.math;

import app.math.FloatMatrix3x3;
import java.util.Arrays;

/**
 * <p>A {@link Matrix4} instance can be used to compute transformations in <i>homogeneous coordinates</i>.</p>
 */
public class Matrix4 {
    public final float[] values;

    public static final Matrix4 IDENTITY = new Matrix4(FloatMatrix3x3.identity());

    public Matrix4() {
        this.values = FloatMatrix3x3.identity();
    }

    /**
     * Returns a copy so callers cannot alter this matrix; MutableMatrix4 overrides this to expose
     * the backing array.
     */
    public float[] getValues() {
        return values.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Matrix4) {
            Matrix4 other = (Matrix4) o;
            // Compares contents, so a MutableMatrix4 equals a Matrix4 that holds the same entries.
            return Arrays.equals(values, other.values);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    public Matrix4(float[] values) {
        this(values, 0);
    }

    /**
     * FloatMatrix3x3.copyOf reads the entries from values starting at offset.
     */
    public Matrix4(float[] values, int offset) {
        this.values = FloatMatrix3x3.copyOf(values, offset);
    }
}
