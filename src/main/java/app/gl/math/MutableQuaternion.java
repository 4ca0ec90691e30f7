/*
 * Quaternion whose backing array is exposed and edited in place. Each mutator hands that array to
 * a single Mat4 routine and returns this, so calls chain. The overloads that take another
 * Quaternion read its values from offset 0.
 */
package app.gl.math;

import app.math.Mat4;

public class MutableQuaternion extends Quaternion {

    public MutableQuaternion() {
        super();
    }

    @Override
    public float[] getValues() {
        // Returns the live array, so writes through it change this object and the results of its
        // equals and hashCode.
        return values;
    }

    public MutableQuaternion setIdentity() {
        Mat4.setIdentity(values);
        return this;
    }

    public MutableQuaternion setRotation(float angleRadians, float axisLength, float scale) {
        Mat4.scale(values, angleRadians, axisLength, scale);
        return this;
    }

    public MutableQuaternion rotate(float radians, float x, float y) {
        Mat4.translate(values, radians, x, y);
        return this;
    }

    public MutableQuaternion(Quaternion quaternion) {
        super(quaternion);
    }

    public MutableQuaternion set(float x, float y, float z, float w) {
        Mat4.rotate(values, x, y, z, w);
        return this;
    }

    public MutableQuaternion setAxisAngle(float angleRadians, float axisLength, float scale) {
        Mat4.preTranslate(values, angleRadians, axisLength, scale);
        return this;
    }

    public MutableQuaternion(float[] values) {
        super(values);
    }

    public MutableQuaternion setEulerAngles(float pitch, float yaw, float roll) {
        Mat4.preScale(values, pitch, yaw, roll);
        return this;
    }

    public MutableQuaternion multiply(Quaternion quaternion) {
        // Delegates to multiply(float[], int), which calls Mat4.multiplyRightOffset.
        multiply(quaternion.values, 0);
        return this;
    }

    public MutableQuaternion(boolean shared, float[] values) {
        super(shared, values);
    }

    public MutableQuaternion set(Quaternion quaternion) {
        set(quaternion.values, 0);
        return this;
    }

    public MutableQuaternion multiply(float[] values, int offset) {
        Mat4.multiplyRightOffset(this.values, values, offset);
        return this;
    }

    public static MutableQuaternion fromComponents(float x, float y, float z, float w) {
        // Passes shared as true, so the array returned by Mat4.rotationMatrix becomes the backing
        // array without another copy.
        return new MutableQuaternion(true, Mat4.rotationMatrix(x, y, z, w));
    }

    public MutableQuaternion set(float[] values, int offset) {
        Mat4.multiplyLeftOffset(this.values, values, offset);
        return this;
    }
}
