/*
 * Holds a 4x4 float matrix in the column-major layout of android.opengl.Matrix: entry (row r,
 * column c) sits at index c*4+r, and the translation is at indices 12 to 14. Products, inversion
 * and rotation go through android.opengl.Matrix. Scaling and translating are done in place on the
 * affected rows or columns. Methods that multiply this matrix with itself first copy it to a fresh
 * array, because the library product is undefined when the output overlaps an input. Other classes
 * read and write the backing array directly.
 */
package app.layer;

import android.opengl.Matrix;

import java.util.Arrays;

public class Matrix4 {
    /**
     * Reference for isIdentity. values starts with the same sixteen entries, so a new Matrix4 is
     * the identity.
     */
    public static final float[] IDENTITY = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    public final float[] values = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};

    public Matrix4() {
    }

    public Matrix4(Matrix4 other) {
        set(other);
    }

    public void set(Matrix4 other) {
        setValues(other.values);
    }

    public float[] getValues() {
        return this.values;
    }

    /**
     * Compares with !=, so -0.0f passes as 0.0f and any NaN fails. equals uses Arrays.equals,
     * which tells -0.0f from 0.0f, so a matrix can pass here and still not equal a new Matrix4.
     */
    public boolean isIdentity() {
        for (int i = 0; i < this.values.length; i++) {
            if (this.values[i] != IDENTITY[i]) return false;
        }
        return true;
    }

    /**
     * Copies sixteen floats from offset on. The source must hold at least offset+16 entries, or
     * arraycopy throws.
     */
    public void setValues(float[] values, int offset) {
        System.arraycopy(values, offset, this.values, 0, this.values.length);
    }

    public void setValues(float[] values) {
        setValues(values, 0);
    }

    public static void setIdentity(float[] target, int targetOffset) {
        Matrix.setIdentityM(target, targetOffset);
    }

    public static void setTranslation(float[] target, float dx, float dy, float dz) {
        setTranslation(target, 0, dx, dy, dz);
    }

    /**
     * Overwrites all sixteen entries, giving the identity with dx, dy and dz in the last column.
     */
    public static void setTranslation(float[] target, int targetOffset, float dx, float dy, float dz) {
        target[targetOffset + 0] = 1.0f;
        target[targetOffset + 4] = 0.0f;
        target[targetOffset + 8] = 0.0f;
        target[targetOffset + 12] = dx;
        target[targetOffset + 1] = 0.0f;
        target[targetOffset + 5] = 1.0f;
        target[targetOffset + 9] = 0.0f;
        target[targetOffset + 13] = dy;
        target[targetOffset + 2] = 0.0f;
        target[targetOffset + 6] = 0.0f;
        target[targetOffset + 10] = 1.0f;
        target[targetOffset + 14] = dz;
        target[targetOffset + 3] = 0.0f;
        target[targetOffset + 7] = 0.0f;
        target[targetOffset + 11] = 0.0f;
        target[targetOffset + 15] = 1.0f;
    }

    public void setIdentity() {
        setIdentity(this.values);
    }

    public static void setIdentity(float[] target) {
        setIdentity(target, 0);
    }

    // Replaces this matrix with a pure translation matrix.
    public void translateAll(float dx, float dy, float dz) {
        setTranslation(this.values, dx, dy, dz);
    }

    public void copyTo(float[] target, int targetOffset) {
        System.arraycopy(this.values, 0, target, targetOffset, this.values.length);
    }

    public void copyTo(float[] target) {
        copyTo(target, 0);
    }

    /**
     * Multiplies columns 0, 1 and 2 by the ratios, which is this = this * scale; the translation
     * column is untouched.
     */
    public void scale(float ratioX, float ratioY, float ratioZ) {
        for (int i = 0; i < 4; i++) {
            float[] fArr = this.values;
            fArr[i] = fArr[i] * ratioX;
            int i2 = i + 4;
            fArr[i2] = fArr[i2] * ratioY;
            int i3 = i + 8;
            fArr[i3] = fArr[i3] * ratioZ;
        }
    }

    /**
     * Multiplies rows 0 to 2 of every column, translation included, which is this = scale * this.
     * Example: a translation of (1, 1, 0) after scaleLocal(2, 2, 1) becomes (2, 2, 0).
     */
    public void scaleLocal(float ratioX, float ratioY, float ratioZ) {
        for (int i = 0; i < 16; i += 4) {
            float f = ratioX;
            float f2 = ratioY;
            float f3 = ratioZ;
            float[] fArr = this.values;
            fArr[i + 0] = fArr[i + 0] * f;
            fArr[i + 1] = fArr[i + 1] * f2;
            fArr[i + 2] = fArr[i + 2] * f3;
        }
    }

    /**
     * Adds column0*dx + column1*dy + column2*dz to the last column, which is this = this *
     * translation, so the offset follows this matrix's axes. Example: after scale(2,2,2) on the
     * identity, translate(1,0,0) sets index 12 to 2.
     */
    public void translate(float dx, float dy, float dz) {
        for (int i = 0; i < 4; i++) {
            float[] fArr = this.values;
            int i2 = i + 12;
            fArr[i2] = fArr[i2] + (this.values[i + 0] * dx) + (this.values[i + 4] * dy) + (this.values[i + 8] * dz);
        }
    }

    /**
     * Adds row 3 times the offsets to rows 0 to 2 of each column, which is this = translation *
     * this. When row 3 is 0,0,0,1, only indices 12 to 14 change, by exactly dx, dy and dz.
     */
    public void preTranslate(float dx, float dy, float dz) {
        for (int i = 0; i < 16; i += 4) {
            float[] fArr = this.values;
            fArr[i + 0] = fArr[i + 0] + (this.values[i + 3] * dx);
            fArr[i + 1] = fArr[i + 1] + (this.values[i + 3] * dy);
            fArr[i + 2] = fArr[i + 2] + (this.values[i + 3] * dz);
        }
    }

    public void multiply(float[] lhs, float[] rhs) {
        multiply(lhs, 0, rhs, 0);
    }

    /**
     * Sets this to lhs * rhs. Neither input may be this.values, because the product is undefined
     * on overlap.
     */
    public void multiply(float[] lhs, int lhsOffset, float[] rhs, int rhsOffset) {
        multiply(this.values, 0, lhs, lhsOffset, rhs, rhsOffset);
    }

    public void multiply(Matrix4 lhs, Matrix4 rhs) {
        multiply(lhs.values, rhs.values);
    }

    public static void multiply(float[] result, int resultOffset, float[] lhs, int lhsOffset, float[] rhs, int rhsOffset) {
        Matrix.multiplyMM(result, resultOffset, lhs, lhsOffset, rhs, rhsOffset);
    }

    // this = this * other
    public void invertFrom(float[] otherMatrix, int otherOffset) {
        float[] temp = new float[16];
        copyTo(temp);
        multiply(temp, 0, otherMatrix, otherOffset);
    }

    public void invertFrom(float[] otherMatrix) {
        invertFrom(otherMatrix, 0);
    }

    public void invertFrom(Matrix4 other) {
        invertFrom(other.values);
    }

    // Sets this matrix to the inverse of the given one.
    public boolean invertInto(float[] source, int sourceOffset) {
        return invertTo(this.values, 0, source, sourceOffset);
    }

    public boolean invertInto(float[] source) {
        return invertInto(source, 0);
    }

    /**
     * Returns false when otherMatrix cannot be inverted, for example when a whole column is zero.
     */
    public static boolean invertTo(float[] dstMatrix, int offsetDstMatrix, float[] otherMatrix, int offsetOtherMatrix) {
        return Matrix.invertM(dstMatrix, offsetDstMatrix, otherMatrix, offsetOtherMatrix);
    }

    // this = other * this
    public void invertTo(float[] dstMatrix, int offsetDstMatrix) {
        float[] temp = new float[16];
        copyTo(temp);
        multiply(dstMatrix, offsetDstMatrix, temp, 0);
    }

    public void invertTo(float[] dstMatrix) {
        invertTo(dstMatrix, 0);
    }

    public void invertTo(Matrix4 matrix) {
        invertTo(matrix.values);
    }

    /**
     * Puts a copy of this matrix and the rotation side by side in one 32-float scratch array, then
     * sets this = this * rotation, with the angle in degrees.
     */
    public void rotate(float angleDegree, float axisX, float axisY, float axisZ) {
        float[] temp = new float[32];
        copyTo(temp, 0);
        setRotation(temp, 16, angleDegree, axisX, axisY, axisZ);
        multiply(temp, 0, temp, 16);
    }

    public static void setRotation(float[] dst, int dstOffset, float degrees, float axisX, float axisY, float axisZ) {
        Matrix.setRotateM(dst, dstOffset, degrees, axisX, axisY, axisZ);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Arrays.equals matches NaN with NaN and tells -0.0f from 0.0f. hashCode hashes the same
        // array, so the two agree.
        if (obj instanceof Matrix4) {
            return Arrays.equals(this.values, ((Matrix4) obj).values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.values);
    }
}
