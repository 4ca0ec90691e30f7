/*
 * Holds a float array built by Mat4 helpers and compares and hashes it by contents, so a
 * MutableQuaternion can equal a Quaternion.
 */
package app.gl.math;

import app.math.Mat4;
import java.util.Arrays;

public class Quaternion {
    public final float[] values;

    /**
     * Built through the array constructor, which reads from offset 0.
     */
    public static final Quaternion IDENTITY = new Quaternion(Mat4.identityMatrix());

    public Quaternion() {
        this.values = Mat4.identityMatrix();
    }

    public float[] getValues() {
        // Returns a copy so callers cannot alter this instance; MutableQuaternion returns the live
        // array instead.
        return values.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Quaternion) {
            Quaternion other = (Quaternion) o;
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
     * Reads the other quaternion's array from offset 0.
     */
    public Quaternion(Quaternion quaternion) {
        this(quaternion.values);
    }

    public Quaternion(float[] values) {
        this(values, 0);
    }

    public Quaternion(float[] values, int offset) {
        this.values = Mat4.cloneMatrixAt(values, offset);
    }

    /**
     * <p>When {@code shared} is true the given array is used directly, otherwise it is copied.</p>
     */
    public Quaternion(boolean shared, float[] values) {
        if (shared) {
            this.values = values;
        } else {
            this.values = Mat4.cloneMatrix(values);
        }
    }
}
