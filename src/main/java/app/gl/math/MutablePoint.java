/*
 * Point2 whose coordinates can be reset in place, with set returning this for chaining.
 */
package app.gl.math;

import app.math.Vec2;

public class MutablePoint extends Point2 {
    public MutablePoint(float x, float y) {
        super(x, y);
    }

    public MutablePoint set(float x, float y) {
        Vec2.setVec2(values, x, y);
        return this;
    }

    public MutablePoint(Point2 point) {
        super(point);
    }
}
