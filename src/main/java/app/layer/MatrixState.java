/*
 * Animates a 4x4 transform by splitting it into rotation, scale, translation and a leftover
 * matrix, and blending each part separately. setValue keeps the matrix as it is in currentMatrix,
 * which getValue hands back, and decomposes it into the start fields. interpolateTo and
 * interpolateFrom blend those fields between two states and rebuild the matrix into the Matrix4
 * passed as scope. Rotation uses spherical interpolation of quaternions; the other parts are
 * blended component by component. tempMatrixScope is scratch for both decompose and interpolate,
 * so overlapping calls on one instance would overwrite each other's values.
 */
package app.layer;

public class MatrixState implements Property {
    public static final Property.Factory FACTORY = new MatrixStateFactory();
    public final Matrix4 currentMatrix = new Matrix4();
    /**
     * Leftover part of the last set matrix: that matrix times the inverse of its affine part. For
     * a plain rotation, scale and translation it is the identity.
     */
    public final Matrix4 startMatrix = new Matrix4();
    public final Quaternion startRotation = new Quaternion();
    public final float[] startScale = {1.0f, 1.0f, 1.0f};
    public final float[] startTranslation = {0.0f, 0.0f, 0.0f};
    public final float[] tempMatrixScope = new float[16];

    @Override // app.layer.Property
    public void interpolateFrom(float amount, Property other, Object scope) {
        Matrix4 result = (Matrix4) scope;
        MatrixState state = (MatrixState) other;
        interpolate(result, state.startMatrix, state.startRotation, state.startScale, state.startTranslation, this.startMatrix, this.startRotation, this.startScale, this.startTranslation, this.tempMatrixScope, amount);
    }

    @Override // app.layer.Property
    public void interpolateTo(float amount, Property other, Object scope) {
        Matrix4 result = (Matrix4) scope;
        MatrixState state = (MatrixState) other;
        interpolate(result, this.startMatrix, this.startRotation, this.startScale, this.startTranslation, state.startMatrix, state.startRotation, state.startScale, state.startTranslation, this.tempMatrixScope, amount);
    }

    @Override // app.layer.Property
    public void getValue(Object scope) {
        ((Matrix4) scope).set(this.currentMatrix);
    }

    @Override // app.layer.Property
    public void setValue(Object scope) {
        Matrix4 m = (Matrix4) scope;
        this.currentMatrix.set(m);
        decompose(this.startMatrix, this.startRotation, this.startScale, this.startTranslation, this.tempMatrixScope, m);
    }

    /**
     * Builds the blended matrix as lerp(leftover) * translation * scale * rotation. The identity
     * reset is needed because the quaternion fills only the upper 3x3, so row 3 and column 3 must
     * already read 0,0,0,1. preTranslate then puts the blended translation in indices 12 to 14.
     */
    public static void interpolate(Matrix4 result, Matrix4 sourceMatrix, Quaternion sourceRotation, float[] sourceScale, float[] sourceTranslation, Matrix4 destMatrix, Quaternion destRotation, float[] destScale, float[] destTranslation, float[] tempMatrix, float ratio) {
        Matrix4 mat1 = result;
        float[] fArr = sourceScale;
        float[] fArr2 = destScale;
        float[] fArr3 = sourceTranslation;
        float[] fArr4 = destTranslation;
        mat1.setIdentity();
        Quaternion q = new Quaternion();
        slerp(q, sourceRotation, destRotation, ratio);
        // Writes q as a rotation into the upper 3x3 of mat1.
        q.setFromMatrix(mat1);
        mat1.scaleLocal(lerp(fArr[0], fArr2[0], ratio), lerp(fArr[1], fArr2[1], ratio), lerp(fArr[2], fArr2[2], ratio));
        mat1.preTranslate(lerp(fArr3[0], fArr4[0], ratio), lerp(fArr3[1], fArr4[1], ratio), lerp(fArr3[2], fArr4[2], ratio));
        Matrix4 matrix4 = sourceMatrix;
        float[] mat1Values = matrix4.getValues();
        Matrix4 matrix42 = destMatrix;
        float[] rv = tempMatrix;
        float[] fArr5 = rv;
        float[] mat2Values = matrix42.getValues();
        // Blends the two leftover matrices entry by entry. invertTo then puts the result in front
        // of the rebuilt transform (mat1 = rv * mat1).
        for (int i = 0; i < rv.length; i++) {
            fArr5[i] = lerp(mat1Values[i], mat2Values[i], ratio);
        }
        mat1.invertTo(rv);
    }

    public static float lerp(float src, float dst, float ratio) {
        return src + ((dst - src) * ratio);
    }

    public static void slerpWeights(float[] weights, Quaternion src, Quaternion dst, float ratio) {
        float cosom = Quaternion.dot(src, dst);
        // 2cos²-1 is the cosine of twice the angle, so acos then halving gives the angle to
        // whichever of dst or -dst is closer, in [0, π/2]. min clamps rounding above 1 so acos
        // stays defined. Example: cosom 0 gives π/2.
        float q3 = (float) (Math.acos(Math.min(1.0f, (2.0f * cosom * cosom) - 1.0f)) / 2.0d);
        float som = (float) Math.sin((double) q3);
        // A zero sine means the quaternions are equal or opposite, which is the same rotation. The
        // weights then stay 1 and 0, and src comes back unchanged.
        if (som != 0.0f) {
            weights[0] = (float) (Math.sin((double) ((1.0f - ratio) * q3)) / ((double) som));
            if (cosom > 0.0f) {
                weights[1] = (float) (Math.sin((double) (q3 * ratio)) / ((double) som));
                return;
            } else {
                // When the dot is not positive, the second weight is negated, blending toward
                // -dst, the same rotation along the shorter path. Example: cosom 0 and ratio 0.5
                // give 0.7071 and -0.7071.
                weights[1] = (float) ((-Math.sin((double) (ratio * q3))) / ((double) som));
                return;
            }
        } else {
            weights[0] = 1.0f;
            weights[1] = 0.0f;
        }
    }

    public static void slerp(Quaternion result, Quaternion src, Quaternion dst, float ratio) {
        float[] weight = {1.0f, 0.0f};
        slerpWeights(weight, src, dst, ratio);
        float[] srcV = src.getValues();
        float[] dstV = dst.getValues();
        // Every argument is computed before set writes, so result may be src or dst. The sum is
        // not renormalized.
        result.set((srcV[0] * weight[0]) + (dstV[0] * weight[1]), (srcV[1] * weight[0]) + (dstV[1] * weight[1]), (srcV[2] * weight[0]) + (dstV[2] * weight[1]), (srcV[3] * weight[0]) + (dstV[3] * weight[1]));
    }

    /**
     * Scale is the length of each of the first three columns, and translation is the last column;
     * dividing the columns by their scales gives the rotation. matrixRV gets only the affine part,
     * with row 3 forced to 0,0,0,1, and result becomes matrix * inverse(affine). Example: a pure
     * translation by (5,0,0) gives scales of 1, rotation (0,0,0,1) and an identity result. A
     * zero-length column makes the divisions give NaN or infinity and leaves the affine part
     * singular.
     */
    public static void decompose(Matrix4 result, Quaternion rotation, float[] scale, float[] translation, float[] matrixRV, Matrix4 matrix) {
        float[] m = matrix.getValues();
        float xs = (float) Math.sqrt((double) ((m[0] * m[0]) + (m[1] * m[1]) + (m[2] * m[2])));
        float ys = (float) Math.sqrt((double) ((m[4] * m[4]) + (m[5] * m[5]) + (m[6] * m[6])));
        float zs = (float) Math.sqrt((double) ((m[8] * m[8]) + (m[9] * m[9]) + (m[10] * m[10])));
        scale[0] = xs;
        scale[1] = ys;
        scale[2] = zs;
        translation[0] = m[12];
        translation[1] = m[13];
        translation[2] = m[14];
        rotation.setFromMatrix(m[0] / xs, m[1] / xs, m[2] / xs, m[4] / ys, m[5] / ys, m[6] / ys, m[8] / zs, m[9] / zs, m[10] / zs);
        matrixRV[0] = m[0];
        matrixRV[1] = m[1];
        matrixRV[2] = m[2];
        matrixRV[3] = 0.0f;
        matrixRV[4] = m[4];
        matrixRV[5] = m[5];
        matrixRV[6] = m[6];
        matrixRV[7] = 0.0f;
        matrixRV[8] = m[8];
        matrixRV[9] = m[9];
        matrixRV[10] = m[10];
        matrixRV[11] = 0.0f;
        matrixRV[12] = m[12];
        matrixRV[13] = m[13];
        matrixRV[14] = m[14];
        matrixRV[15] = 1.0f;
        result.invertInto(matrixRV);
        result.invertTo(matrix);
    }
}
