/*
 * Matrix4 that is edited in place through chainable methods, each of which hands the backing array
 * to a FloatMatrix3x3 routine and returns this.
 */
package app.gl.math;

import app.math.FloatMatrix3x3;

/**
 * <p>A {@link MutableMatrix4} can be used to build transformation matrices.</p>
 */
public class MutableMatrix4 extends Matrix4 {
    @Override
    public float[] getValues() {
        // Exposes the live array, so writes through it change the matrix and its hashCode.
        return values;
    }

    public MutableMatrix4 setIdentity() {
        FloatMatrix3x3.setIdentity(values);
        return this;
    }

    public MutableMatrix4 translate(float x, float y) {
        FloatMatrix3x3.translate(values, x, y);
        return this;
    }

    public MutableMatrix4 scale(float x, float y) {
        float[] scale = new float[9];
        FloatMatrix3x3.setScale(scale, x, y);
        // The scale matrix takes 9 floats; a copy of the current entries is passed as an operand
        // while the product is written into values.
        FloatMatrix3x3.multiply(values, scale, FloatMatrix3x3.copyOf(values));
        return this;
    }
}
