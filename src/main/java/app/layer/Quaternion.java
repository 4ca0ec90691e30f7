/*
 * Stores a quaternion as x, y, z, w, starting at the identity (0,0,0,1), and converts it to and
 * from the rotation part of a column-major 4x4 matrix. Only the nine upper 3x3 entries are
 * touched, so callers must set row and column 3 themselves. The four-component dot product feeds
 * the blending in MatrixState.
 */
package app.layer;

public class Quaternion {
    public final float[] values = {0.0f, 0.0f, 0.0f, 1.0f};

    /**
     * Returns the live array, so changes to it change the quaternion.
     */
    public float[] getValues() {
        return this.values;
    }

    public void set(float x, float y, float z, float w) {
        this.values[0] = x;
        this.values[1] = y;
        this.values[2] = z;
        this.values[3] = w;
    }

    public void setFromMatrix(Matrix4 matrix) {
        matrixToQuaternion(matrix, this.values);
    }

    public void setFromMatrix(float m00, float m01, float m02, float m10, float m11, float m12, float m20, float m21, float m22) {
        matrixToQuaternion(this.values, m00, m01, m02, m10, m11, m12, m20, m21, m22);
    }

    public static float dot(Quaternion p1, Quaternion p2) {
        return dot(p1.values, p2.values);
    }

    public static float dot(float[] p1, float[] p2) {
        return dot(p1, 0, p2, 0);
    }

    public static float dot(float[] p1, int offset1, float[] p2, int offset2) {
        return (p1[offset1 + 0] * p2[offset2 + 0]) + (p1[offset1 + 1] * p2[offset2 + 1]) + (p1[offset1 + 2] * p2[offset2 + 2]) + (p1[offset1 + 3] * p2[offset2 + 3]);
    }

    // Writes the rotation described by q into the upper 3x3 part of the matrix.
    public static void matrixToQuaternion(Matrix4 matrix, float[] q) {
        quaternionToMatrix(matrix.getValues(), q);
    }

    public static void quaternionToMatrix(float[] result, float[] q) {
        quaternionToMatrix(result, 0, q);
    }

    /**
     * Assumes q has unit length; otherwise the written 3x3 is not a pure rotation. Example:
     * (0,0,0,1) writes the identity 3x3.
     */
    public static void quaternionToMatrix(float[] result, int offset, float[] q) {
        float fix = 2.0f * q[0] * q[0];
        float fiy = 2.0f * q[1] * q[1];
        float fiz = 2.0f * q[2] * q[2];
        float fxy = 2.0f * q[0] * q[1];
        float fyz = 2.0f * q[1] * q[2];
        float fzx = 2.0f * q[2] * q[0];
        float fwx = 2.0f * q[3] * q[0];
        float fwy = 2.0f * q[3] * q[1];
        float fwz = 2.0f * q[3] * q[2];
        result[offset + 0] = 1.0f - fiy - fiz;
        result[offset + 1] = fxy + fwz;
        result[offset + 2] = fzx - fwy;
        result[offset + 4] = fxy - fwz;
        result[offset + 5] = 1.0f - fiz - fix;
        result[offset + 6] = fyz + fwx;
        result[offset + 8] = fzx + fwy;
        result[offset + 9] = fyz - fwx;
        result[offset + 10] = 1.0f - fix - fiy;
    }

    public static void matrixToQuaternion(float[] q, float m00, float m01, float m02, float m10, float m11, float m12, float m20, float m21, float m22) {
        // Each of x, y, z and w is one component's magnitude taken from the diagonal. A slightly
        // negative sqrt argument from rounding gives NaN, which fails every > test below.
        float x = (float) (Math.sqrt(((m00 - m11) - m22) + 1.0f) / 2.0d);
        float y = (float) (Math.sqrt((-m00) + m11 + (-m22) + 1.0f) / 2.0d);
        float z = (float) (Math.sqrt(((-m00) - m11) + m22 + 1.0f) / 2.0d);
        float w = (float) (Math.sqrt(m00 + m11 + m22 + 1.0f) / 2.0d);
        // Divides by w whenever it is positive, otherwise by the largest of x, y and z, with ties
        // going to the later one. Example: a 180° turn about X has diagonal 1, -1, -1, so w is 0,
        // x is 1 and the result is (1,0,0,0).
        if (w > 0.0f) {
            q[0] = (m12 - m21) / (4.0f * w);
            q[1] = (m20 - m02) / (4.0f * w);
            q[2] = (m01 - m10) / (4.0f * w);
            q[3] = w;
        } else if (x > y && x > z) {
            q[0] = x;
            q[1] = (m01 + m10) / (4.0f * x);
            q[2] = (m20 + m02) / (4.0f * x);
            q[3] = (m12 - m21) / (4.0f * x);
        } else if (y > z) {
            q[0] = (m01 + m10) / (4.0f * y);
            q[1] = y;
            q[2] = (m12 + m21) / (4.0f * y);
            q[3] = (m20 - m02) / (4.0f * y);
        } else {
            q[0] = (m20 + m02) / (4.0f * z);
            q[1] = (m12 + m21) / (4.0f * z);
            q[2] = z;
            q[3] = (m01 - m10) / (4.0f * z);
        }
    }
}
