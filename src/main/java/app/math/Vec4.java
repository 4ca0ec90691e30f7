/*
 * Four-float vector helpers at array offsets for copying, dot products and allocation;
 * FloatQuaternion uses dotVec4 as its quaternion dot product.
 */
package app.math;

public class Vec4 {

    public static void copyVec4(float[] dst, int dstOff, float[] src, int srcOff) {
        System.arraycopy(src, srcOff, dst, dstOff, 4);
    }

    /**
     * Copies four floats from src at srcOff into the first four slots of dst.
     */
    public static void copyVec4Offset(float[] dst, float[] src, int srcOff) {
        copyVec4(dst, 0, src, srcOff);
    }

    public static float dotVec4(float[] a, int aOff, float[] b, int bOff) {
        return a[aOff + 0] * b[bOff + 0] + a[aOff + 1] * b[bOff + 1] + a[aOff + 2] * b[bOff + 2] + a[aOff + 3] * b[bOff + 3];
    }

    public static float[] newVec4(float x, float y, float z, float w) {
        return new float[] {x, y, z, w};
    }

}
