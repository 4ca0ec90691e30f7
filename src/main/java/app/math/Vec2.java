/*
 * Reads and writes two-float vectors at an offset in a float array, and builds new two-element
 * arrays; readVec2 returns a copy rather than a view.
 */
package app.math;

public class Vec2 {

    public static void setVec2(float[] v, float x, float y) {
        setVec2At(v, 0, x, y);
    }

    public static void setVec2At(float[] v, int offset, float x, float y) {
        v[offset + 0] = x;
        v[offset + 1] = y;
    }

    public static float[] readVec2(float[] v, int offset) {
        return newVec2(v[offset + 0], v[offset + 1]);
    }

    public static float[] newVec2(float x, float y) {
        return new float[] {x, y};
    }

}
