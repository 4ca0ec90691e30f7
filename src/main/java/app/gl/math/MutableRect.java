/*
 * Rect2 whose position and size are overwritten in place, returning this for chaining.
 */
package app.gl.math;

public class MutableRect extends Rect2 {
    public MutableRect set(float x, float y, float width, float height) {
        position.set(x, y);
        size.set(width, height);
        return this;
    }
}
