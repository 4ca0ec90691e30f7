/*
 * Static helpers for 4x4 float matrices stored column-major as 16 consecutive floats at an offset,
 * the layout android.opengl.Matrix uses for multiplication, rotation setup, inversion and vector
 * transforms. Methods without an offset pass 0 to the At variants. translateAt and scaleAt apply
 * their transform on the right (m times T), while preTranslateAt, preScaleAt and rotateAt apply it
 * on the left (T times m). Operations that write over an operand first copy it into a scratch
 * array, because Matrix.multiplyMM and multiplyMV must not write over their own inputs.
 */
package app.math;

import android.opengl.Matrix;

public class Mat4 {

    // 16 floats, column-major, to feed Matrix.*M routines
    public static final float[] IDENTITY = new float[] {
        1,0,0,0,
        0,1,0,0,
        0,0,1,0,
        0,0,0,1
    };

    // ---- 4x4 matrix factories ----
    public static float[] identityMatrix() {
        // Returns a fresh copy, so changing the result leaves the shared IDENTITY array as it is.
        return cloneMatrix(IDENTITY);
    }

    public static float[] rotationMatrix(float degrees, float ax, float ay, float az) {
        float[] r = new float[16];
        setRotateAt(r, 0, degrees, ax, ay, az);
        return r;
    }

    // ---- setters / mutators ----
    public static void setIdentity(float[] m) {
        setIdentityAt(m, 0);
    }

    public static void setRotate(float[] m, float degrees, float ax, float ay, float az) {
        setRotateAt(m, 0, degrees, ax, ay, az);
    }

    public static void translate(float[] m, float tx, float ty, float tz) {
        translateAt(m, 0, tx, ty, tz);
    }

    public static void scale(float[] m, float sx, float sy, float sz) {
        scaleAt(m, 0, sx, sy, sz);
    }

    public static void preTranslate(float[] m, float tx, float ty, float tz) {
        preTranslateAt(m, 0, tx, ty, tz);
    }

    public static void preScale(float[] m, float sx, float sy, float sz) {
        preScaleAt(m, 0, sx, sy, sz);
    }

    public static void rotate(float[] m, float degrees, float ax, float ay, float az) {
        rotateAt(m, 0, degrees, ax, ay, az);
    }

    public static void copyMatrix(float[] dst, int dstOff, float[] src, int srcOff) {
        // Copies exactly 16 floats; both arrays need 16 entries from their offsets, or arraycopy
        // throws IndexOutOfBoundsException.
        System.arraycopy(src, srcOff, dst, dstOff, 16);
    }

    public static float[] cloneMatrix(float[] src) {
        return cloneMatrixAt(src, 0);
    }

    public static float[] cloneMatrixAt(float[] src, int srcOff) {
        return new float[] {
            src[srcOff + 0], src[srcOff + 1], src[srcOff + 2], src[srcOff + 3],
            src[srcOff + 4], src[srcOff + 5], src[srcOff + 6], src[srcOff + 7],
            src[srcOff + 8], src[srcOff + 9], src[srcOff + 10], src[srcOff + 11],
            src[srcOff + 12], src[srcOff + 13], src[srcOff + 14], src[srcOff + 15]
        };
    }

    public static boolean invert(float[] m) {
        return invertAt(m, 0);
    }

    // ---- multiplication ----
    public static void multiply(float[] out, float[] lhs, float[] rhs) {
        multiplyAt(out, 0, lhs, 0, rhs, 0);
    }

    /**
     * Stores rhs times m back into m; the copy is needed because multiplyMM may not write into an
     * array region it is still reading.
     */
    public static void multiplyLeft(float[] m, int off, float[] rhs, int rhsOff) {
        float[] copy = new float[16];
        copyMatrix(copy, 0, m, off);
        multiplyAt(m, off, rhs, rhsOff, copy, 0);
    }

    /**
     * Stores m times rhs back into m, using the same copy for the same reason.
     */
    public static void multiplyRight(float[] m, int off, float[] rhs, int rhsOff) {
        float[] copy = new float[16];
        copyMatrix(copy, 0, m, off);
        multiplyAt(m, off, copy, 0, rhs, rhsOff);
    }

    // ---- 4-vector transform helper ----
    public static void transformVec4(float[] m, int off, float[] vec, int vecOff) {
        // Copying the vector first lets multiplyMV write the product m times vec back into the
        // same four slots it reads.
        float[] out = new float[] {vec[vecOff + 0], vec[vecOff + 1], vec[vecOff + 2], vec[vecOff + 3]};
        Matrix.multiplyMV(vec, vecOff, m, off, out, 0);
    }

    public static void transformVecInPlace(float[] m, float[] vec) {
        transformVec4(m, 0, vec, 0);
    }

    // ---- offset-friendly helpers ----
    public static void setIdentityAt(float[] m, int off) {
        Matrix.setIdentityM(m, off);
    }

    public static void setRotateAt(float[] m, int off, float degrees, float ax, float ay, float az) {
        Matrix.setRotateM(m, off, degrees, ax, ay, az);
    }

    public static void translateAt(float[] m, int off, float tx, float ty, float tz) {
        // Adds tx times column 0, ty times column 1 and tz times column 2 to column 3, which
        // equals m times T; for the identity this sets m[12..14] to (tx, ty, tz) and leaves m[15]
        // at 1.
        for (int i = 0; i < 4; ++i) {
            int r = off + 12 + i;
            m[r] += m[i + off] * tx + m[i + off + 4] * ty + m[i + off + 8] * tz;
        }
    }

    public static void scaleAt(float[] m, int off, float sx, float sy, float sz) {
        // Multiplies columns 0, 1 and 2 by sx, sy and sz, giving m times S, while column 3 (the
        // translation) stays unchanged.
        for (int i = 0; i < 4; ++i) {
            m[i + off] *= sx;
            m[i + off + 4] *= sy;
            m[i + off + 8] *= sz;
        }
    }

    // translation applied on the left: each column adds its w component times (tx, ty, tz)
    public static void preTranslateAt(float[] m, int off, float tx, float ty, float tz) {
        // For an affine matrix only column 3 has w = 1, so only its first three entries move: the
        // identity gains (tx, ty, tz) there.
        for (int i = 0; i < 16; i += 4) {
            int col = off + i;
            m[col + 0] += m[col + 3] * tx;
            m[col + 1] += m[col + 3] * ty;
            m[col + 2] += m[col + 3] * tz;
        }
    }

    // scaling applied on the left: scales the first three rows of every column
    public static void preScaleAt(float[] m, int off, float sx, float sy, float sz) {
        // Unlike scaleAt, this also scales the translation in column 3, so a translation of (1, 2,
        // 3) becomes (sx, 2sy, 3sz).
        for (int i = 0; i < 16; i += 4) {
            int col = off + i;
            m[col + 0] *= sx;
            m[col + 1] *= sy;
            m[col + 2] *= sz;
        }
    }

    public static void rotateAt(float[] m, int off, float degrees, float ax, float ay, float az) {
        float[] tmp = new float[16];
        // The angle is in degrees, as Matrix.setRotateM expects.
        setRotate(tmp, degrees, ax, ay, az);
        // Multiplies on the left, giving R times m, so the rotation acts after the transforms
        // already held in m.
        multiplyLeftAt(m, off, tmp);
    }

    public static void multiplyLeftAt(float[] m, int off, float[] rhs) {
        multiplyLeft(m, off, rhs, 0);
    }

    // ---- absolute-index offset helpers ----
    public static void multiplyLeftOffset(float[] m, float[] rhs, int rhsOff) {
        multiplyLeft(m, 0, rhs, rhsOff);
    }

    public static void multiplyRightOffset(float[] m, float[] rhs, int rhsOff) {
        multiplyRight(m, 0, rhs, rhsOff);
    }

    public static boolean invertInto(float[] dst, int dstOff, float[] src, int srcOff) {
        return Matrix.invertM(dst, dstOff, src, srcOff);
    }

    public static boolean invertAt(float[] m, int off) {
        // The clone keeps the source intact while invertM writes its result over the same 16
        // slots; false means Matrix.invertM found the matrix singular.
        float[] tmp = cloneMatrixAt(m, off);
        boolean ok = invertInto(m, off, tmp, 0);
        // invertInto returns true on success; propagate the meaningful result
        return ok;
    }

    public static void multiplyAt(float[] out, int outOff, float[] lhs, int lhsOff, float[] rhs, int rhsOff) {
        // out must not overlap lhs or rhs; multiplyLeft and multiplyRight copy their operand for
        // this reason.
        Matrix.multiplyMM(out, outOff, lhs, lhsOff, rhs, rhsOff);
    }

}
