/*
 * RgbaColor whose four components can be overwritten in place, returning this so calls can be
 * chained.
 */
package app.gl.math;

import app.math.Vec4;

public class MutableColor extends RgbaColor {

    public MutableColor(RgbaColor color) {
        super(color);
    }

    public MutableColor set(RgbaColor color) {
        set(color.values, 0);
        return this;
    }

    public MutableColor set(float[] values, int offset) {
        Vec4.copyVec4Offset(this.values, values, offset);
        return this;
    }
}
