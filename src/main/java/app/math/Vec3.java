/*
 * Three-float vector helpers over float arrays at an offset that copy, set, read into a fresh
 * array, or create one. readVec3 allocates a new array, so later writes to the source do not
 * change it.
 */
package app.math;

public class Vec3 {

    public static void copyVec3(float[] dst, int dstOff, float[] src, int srcOff) {
        System.arraycopy(src, srcOff, dst, dstOff, 3);
    }

    public static void setVec3At(float[] v, int offset, float x, float y, float z) {
        v[offset + 0] = x;
        v[offset + 1] = y;
        v[offset + 2] = z;
    }

    public static float[] readVec3(float[] v, int offset) {
        return newVec3(v[offset + 0], v[offset + 1], v[offset + 2]);
    }

    public static float[] newVec3(float x, float y, float z) {
        return new float[] {x, y, z};
    }

}
