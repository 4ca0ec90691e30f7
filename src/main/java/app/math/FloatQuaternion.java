/*
 * Converts between quaternions held as four floats in the order w, x, y, z and 3x3 rotation
 * matrices held as nine consecutive floats, and also multiplies and dots quaternions. Each short
 * entry point passes offset 0 to an offset-taking variant, so many values can be packed into one
 * array. fromMatrix3At and writeMatrix3FromQuat use the same nine-float layout and undo each other
 * for unit quaternions: for example m12 - m21 = 2(yz + wx) - 2(yz - wx) = 4wx, which the w branch
 * divides by 4w to recover x.
 */
package app.math;

public class FloatQuaternion {

    public static void matrix3ToQuat(float[] out, float[] matrix) {
        // Despite the callee's name, only nine floats from index 0 are read, so a nine-element
        // matrix array is enough.
        fromMatrix4At(out, 0, matrix, 0);
    }

    public static void quatToMatrix3(float[] out, float[] q) {
        quatToMatrix3At(out, 0, q, 0);
    }

    public static void fromMatrix3At(float[] q, int off,
                                     float m00, float m01, float m02,
                                     float m10, float m11, float m12,
                                     float m20, float m21, float m22) {
        float trace = m00 + m11 + m22;

        // The four numerators add up to 4, so qw2 + qx2 + qy2 + qz2 is 1 and at least one of them
        // is at least 1/4; the largest root chosen below is then at least 1/2, so none of the
        // divisions is by zero. For the identity matrix the trace is 3, qw2 is 1, and the result
        // is (1, 0, 0, 0).
        float qw2 = (trace + 1) / 4;
        float qx2 = (m00 - m11 - m22 + 1) / 4;
        float qy2 = (-m00 + m11 - m22 + 1) / 4;
        float qz2 = (-m00 - m11 + m22 + 1) / 4;

        float qw = qw2 > 0 ? (float)Math.sqrt(qw2) : 0;
        float qx = qx2 > 0 ? (float)Math.sqrt(qx2) : 0;
        float qy = qy2 > 0 ? (float)Math.sqrt(qy2) : 0;
        float qz = qz2 > 0 ? (float)Math.sqrt(qz2) : 0;

        // The largest component becomes the divisor to keep the other three accurate; on a tie the
        // earlier component loses and a later branch runs.
        if (qw > qx && qw > qy && qw > qz) {
            q[off + 0] = qw;
            q[off + 1] = (m12 - m21) / ( 4 * qw );
            q[off + 2] = (m20 - m02) / ( 4 * qw );
            q[off + 3] = (m01 - m10) / ( 4 * qw );
        } else if (qx > qy && qx > qz) {
            q[off + 0] = (m12 - m21) / ( 4 * qx );
            q[off + 1] = qx;
            q[off + 2] = (m01 + m10) / ( 4 * qx );
            q[off + 3] = (m20 + m02) / ( 4 * qx );
        } else if (qy > qz) {
            q[off + 0] = (m20 - m02) / ( 4 * qy );
            q[off + 1] = (m01 + m10) / ( 4 * qy );
            q[off + 2] = qy;
            q[off + 3] = (m12 + m21) / ( 4 * qy );
        } else {
            q[off + 0] = (m01 - m10) / ( 4 * qz );
            q[off + 1] = (m20 + m02) / ( 4 * qz );
            q[off + 2] = (m12 + m21) / ( 4 * qz );
            q[off + 3] = qz;
        }
    }

    // reads nine consecutive floats as a 3x3 matrix
    public static void fromMatrix4At(float[] q, int qOff, float[] m, int mOff) {
        fromMatrix3At(q, qOff,
                m[mOff + 0], m[mOff + 1], m[mOff + 2],
                m[mOff + 3], m[mOff + 4], m[mOff + 5],
                m[mOff + 6], m[mOff + 7], m[mOff + 8]);
    }

    public static void quatToMatrix3At(float[] m, int mOff, float[] q, int qOff) {
        float w = q[qOff + 0];
        float x = q[qOff + 1];
        float y = q[qOff + 2];
        float z = q[qOff + 3];
        writeMatrix3FromQuat(m, mOff, w, x, y, z);
    }

    public static void multiply(float[] out, float[] a, float[] b) {
        multiplyAt(out, 0, a, 0, b, 0);
    }

    /**
     * Hamilton product a times b, written straight into q one component at a time; q must not
     * overlap a or b at the same place, because q[qOff] is overwritten before the later components
     * read their inputs.
     */
    public static void multiplyAt(float[] q, int qOff, float[] a, int aOff, float[] b, int bOff) {
        q[qOff + 0] = a[aOff + 0] * b[bOff + 0] - a[aOff + 1] * b[bOff + 1] - a[aOff + 2] * b[bOff + 2] - a[aOff + 3] * b[bOff + 3];
        q[qOff + 1] = a[aOff + 0] * b[bOff + 1] + a[aOff + 1] * b[bOff + 0] + a[aOff + 2] * b[bOff + 3] - a[aOff + 3] * b[bOff + 2];
        q[qOff + 2] = a[aOff + 0] * b[bOff + 2] - a[aOff + 1] * b[bOff + 3] + a[aOff + 2] * b[bOff + 0] + a[aOff + 3] * b[bOff + 1];
        q[qOff + 3] = a[aOff + 0] * b[bOff + 3] + a[aOff + 1] * b[bOff + 2] - a[aOff + 2] * b[bOff + 1] + a[aOff + 3] * b[bOff + 0];
    }

    public static float dot(float[] a, float[] b) {
        return dotAt(a, 0, b, 0);
    }

    public static float dotAt(float[] a, int aOff, float[] b, int bOff) {
        // A quaternion is four floats, so the plain four-element dot product applies unchanged.
        return Vec4.dotVec4(a, aOff, b, bOff);
    }

    /**
     * For a 90 degree turn about z (w = z = 0.7071, x = y = 0) this writes m[0] = 0, m[1] = 1,
     * m[3] = -1, m[4] = 0 and m[8] = 1, the same layout fromMatrix3At reads back.
     */
    public static void writeMatrix3FromQuat(float[] m, int mOff, float w, float x, float y, float z) {
        float xx2 = 2 * w * x;
        float xy2 = 2 * w * y;
        float xz2 = 2 * w * z;
        float x2 = 2 * x * x;
        float y2 = 2 * y * y;
        float z2 = 2 * z * z;
        float xy = 2 * x * y;
        float yz = 2 * y * z;
        float zx = 2 * z * x;

        m[mOff + 0] = 1 - y2 - z2;
        m[mOff + 1] = xy + xz2;
        m[mOff + 2] = zx - xy2;
        m[mOff + 3] = xy - xz2;
        m[mOff + 4] = 1 - z2 - x2;
        m[mOff + 5] = yz + xx2;
        m[mOff + 6] = zx + xy2;
        m[mOff + 7] = yz - xx2;
        m[mOff + 8] = 1 - x2 - y2;
    }

}
