/*
 * Size whose width and height can be reset in place; set returns this so calls can be chained.
 */
package app.gl.math;

import app.math.Vec2;

public class MutableSize extends Size {
    public MutableSize(float width, float height) {
        super(width, height);
    }

    public MutableSize set(float width, float height) {
        Vec2.setVec2(values, width, height);
        return this;
    }

    public MutableSize(Size size) {
        super(size);
    }
}
