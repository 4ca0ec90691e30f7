/*
 * Interpolates 4x4 float transforms that are stored as 16 values inside Quaternion objects, for
 * the animation TypeEvaluator. interpolate passes the upper-left 3x3 block of each end value to
 * FloatMatrix3x3.polarDecompose and turns the first two resulting matrices into quaternions. It
 * uses the diagonal of the third as scale values, slerps the two quaternion pairs, lerps the
 * diagonal and then rebuilds the block. The other seven entries (3, 7, 11 and 12 to 15) are lerped
 * directly. add and subtract work element by element, and slerp and lerp are stateless helpers
 * used by interpolate.
 */
package app.animation.evaluator;

import app.animation.TypeEvaluator;
import app.gl.math.Quaternion;
import app.math.FloatMatrix3x3;
import app.math.FloatQuaternion;

/**
 * Holds no fields of its own, so the shared INSTANCE can serve every caller.
 */
public class MatrixInterpolator extends TypeEvaluator<Quaternion> {
  public static final MatrixInterpolator INSTANCE = new MatrixInterpolator();
  /**
   * Component value of a quaternion for a 90-degree turn about one axis, since cos 45° equals sin
   * 45°; used in the candidate table.
   */
  public static final float INV_SQRT2 = (float) (1.0 / Math.sqrt(2.0));

  @Override
  public Quaternion add(Quaternion quaternion1, Quaternion quaternion2) {
    // Both arrays need at least 16 entries, and all 16 are summed, so the translation and bottom
    // row are added too.
    float[] fVals = quaternion1.getValues();
    float[] rVals = quaternion2.getValues();
    float[] result = new float[4 * 4];

    for (int i = 0; i < 4 * 4; ++i) {
      result[i] = fVals[i] + rVals[i];
    }
    return new Quaternion(result);
  }

  @Override
  public Quaternion copy(Quaternion t) {
    return new Quaternion(t);
  }

  @Override
  public Quaternion interpolate(Quaternion from, Quaternion to, float interpolationFactor) {
    float[] fVals = from.getValues();
    float[] fRot = new float[9];
    float[] fStretch = new float[9];
    float[] fTemp = new float[9];
    // The 3x3 block is read row by row and skips every fourth entry; the return step writes the
    // result back to those same slots.
    FloatMatrix3x3.polarDecompose(fRot, fStretch, fTemp,
      new float[]{
        fVals[0], fVals[1], fVals[2],
        fVals[4], fVals[5], fVals[6],
        fVals[8], fVals[9], fVals[10]
      });

    float[] fQuat = new float[4];
    // The first and second output matrices become fQuat and fQuat2, while fTemp is used only
    // through its diagonal entries 0, 4 and 8.
    FloatQuaternion.matrix3ToQuat(fQuat, fRot);
    float[] fQuat2 = new float[4];
    FloatQuaternion.matrix3ToQuat(fQuat2, fStretch);


    float[] rVals = to.getValues();
    float[] rRot = new float[9];
    float[] rStretch = new float[9];
    float[] rTemp = new float[9];
    FloatMatrix3x3.polarDecompose(rRot, rStretch, rTemp,
      new float[]{
        rVals[0], rVals[1], rVals[2],
        rVals[4], rVals[5], rVals[6],
        rVals[8], rVals[9], rVals[10]
      });

    float[] rQuat = new float[4];
    FloatQuaternion.matrix3ToQuat(rQuat, rRot);
    float[] rQuat2 = new float[4];
    FloatQuaternion.matrix3ToQuat(rQuat2, rStretch);


    // Axis permutations and sign flips as quaternions, each paired with the
    // target diagonal reordered to match.
    final float sqrt2half = INV_SQRT2;
    // Each of the 24 rows holds a unit quaternion in slots 0 to 3 and rTemp's diagonal in slots 4
    // to 6, reordered the way that rotation swaps the axes.
    final float[][] id = new float[24][];
    id[0] = new float[]{1, 0, 0, 0, rTemp[0], rTemp[4], rTemp[8]};
    id[1] = new float[]{0, 1, 0, 0, rTemp[0], rTemp[4], rTemp[8]};
    id[2] = new float[]{0, 0, 1, 0, rTemp[0], rTemp[4], rTemp[8]};
    id[3] = new float[]{0, 0, 0, 1, rTemp[0], rTemp[4], rTemp[8]};
    id[4] = new float[]{sqrt2half, sqrt2half, 0, 0, rTemp[0], rTemp[8], rTemp[4]};
    id[5] = new float[]{sqrt2half, -sqrt2half, 0, 0, rTemp[0], rTemp[8], rTemp[4]};
    id[6] = new float[]{0, 0, sqrt2half, sqrt2half, rTemp[0], rTemp[8], rTemp[4]};
    id[7] = new float[]{0, 0, -sqrt2half, sqrt2half, rTemp[0], rTemp[8], rTemp[4]};
    id[8] = new float[]{0, sqrt2half, sqrt2half, 0, rTemp[4], rTemp[0], rTemp[8]};
    id[9] = new float[]{sqrt2half, 0, 0, sqrt2half, rTemp[4], rTemp[0], rTemp[8]};
    id[10] = new float[]{sqrt2half, 0, 0, -sqrt2half, rTemp[4], rTemp[0], rTemp[8]};
    id[11] = new float[]{0, -sqrt2half, sqrt2half, 0, rTemp[4], rTemp[0], rTemp[8]};
    id[12] = new float[]{.5f, .5f, .5f, .5f, rTemp[4], rTemp[8], rTemp[0]};
    id[13] = new float[]{.5f, -.5f, -.5f, .5f, rTemp[4], rTemp[8], rTemp[0]};
    id[14] = new float[]{.5f, .5f, -.5f, -.5f, rTemp[4], rTemp[8], rTemp[0]};
    id[15] = new float[]{.5f, -.5f, .5f, -.5f, rTemp[4], rTemp[8], rTemp[0]};
    id[16] = new float[]{.5f, -.5f, -.5f, -.5f, rTemp[8], rTemp[0], rTemp[4]};
    id[17] = new float[]{.5f, .5f, -.5f, .5f, rTemp[8], rTemp[0], rTemp[4]};
    id[18] = new float[]{.5f, .5f, .5f, -.5f, rTemp[8], rTemp[0], rTemp[4]};
    id[19] = new float[]{.5f, -.5f, .5f, .5f, rTemp[8], rTemp[0], rTemp[4]};
    id[20] = new float[]{sqrt2half, 0, -sqrt2half, 0, rTemp[8], rTemp[4], rTemp[0]};
    id[21] = new float[]{0, sqrt2half, 0, sqrt2half, rTemp[8], rTemp[4], rTemp[0]};
    id[22] = new float[]{sqrt2half, 0, sqrt2half, 0, rTemp[8], rTemp[4], rTemp[0]};
    id[23] = new float[]{0, -sqrt2half, 0, sqrt2half, rTemp[8], rTemp[4], rTemp[0]};


    // Pick the candidate whose stretch rotation is closest to the source one.
    float[] rSTemp = new float[9];
    // Strict > keeps the earliest of tied candidates, and index 0 stays chosen if no dot product
    // beats 0.
    int maxDifference = 0;
    float maxValue = 0;
    for (int i = 0; i < id.length; ++i) {
      FloatQuaternion.multiply(rSTemp, rQuat2, id[i]);
      // abs is taken because q and -q give the same rotation.
      float dot = Math.abs(FloatQuaternion.dot(fQuat2, rSTemp));
      if (dot > maxValue) {
        maxValue = dot;
        maxDifference = i;
      }
    }


    // Recomputes the chosen product, since after the loop rSTemp holds the last candidate's
    // product.
    FloatQuaternion.multiply(rSTemp, rQuat2, id[maxDifference]);
    // The rotation pair and the stretch-frame pair are slerped separately with the same factor.
    float[] slerp = slerp(fQuat, rQuat, interpolationFactor);
    float[] slerpRot1 = new float[9];
    FloatQuaternion.quatToMatrix3(slerpRot1, slerp);


    slerp = slerp(fQuat2, rSTemp, interpolationFactor);

    float[] slerpRot2 = new float[9];
    FloatQuaternion.quatToMatrix3(slerpRot2, slerp);


    // Example: source diagonal entry 2, chosen target entry 4 and factor 0.25 give 2·0.75 + 4·0.25
    // = 2.5.
    float[] nStretch = new float[]{
      lerp(fTemp[0], id[maxDifference][4], interpolationFactor), 0, 0,
      0, lerp(fTemp[4], id[maxDifference][5], interpolationFactor), 0,
      0, 0, lerp(fTemp[8], id[maxDifference][6], interpolationFactor)};


//R*VDV^{-1}R^{T}
    float[] rotED = new float[9];
    // The transpose serves as the inverse of the orientation matrix, which holds only while that
    // matrix is orthonormal.
    FloatMatrix3x3.transposeInto(rotED, slerpRot2);

    float[] rotV = new float[9];
    FloatMatrix3x3.multiply(rotV, slerpRot1, slerpRot2); //rotV = R*V
    float[] stretchRot = new float[9];
    FloatMatrix3x3.multiply(stretchRot, nStretch, rotED); //stretchRot = D*V^{-1}R^{T};
    float[] combined = new float[9];
    FloatMatrix3x3.multiply(combined, rotV, stretchRot); //combined = R*V*D*V^{-1}R^{T}

    // combined fills slots 0 to 2, 4 to 6 and 8 to 10, and the other seven slots are lerped
    // straight from the two inputs.
    return new Quaternion(new float[]{
      combined[0], combined[1], combined[2],
      lerp(fVals[3], rVals[3], interpolationFactor),
      combined[3], combined[4], combined[5],
      lerp(fVals[7], rVals[7], interpolationFactor),
      combined[6], combined[7], combined[8],
      lerp(fVals[11], rVals[11], interpolationFactor),
      lerp(fVals[12], rVals[12], interpolationFactor),
      lerp(fVals[13], rVals[13], interpolationFactor),
      lerp(fVals[14], rVals[14], interpolationFactor),
      lerp(fVals[15], rVals[15], interpolationFactor)
    });
  }

  public static MatrixInterpolator getInstance() {
    return INSTANCE;
  }

  @Override
  public Quaternion subtract(Quaternion quaternion1, Quaternion quaternion2) {

    // Element-by-element difference over all 16 entries; both arrays need at least that many.
    float[] fVals = quaternion1.getValues();
    float[] rVals = quaternion2.getValues();
    float[] result = new float[4 * 4];

    for (int i = 0; i < 4 * 4; ++i) {
      result[i] = fVals[i] - rVals[i];
    }
    return new Quaternion(result);
  }

  /**
   * halfTheta equals acos(|dot|), because acos(2c²−1) = 2·acos(|c|). The sign on ratioB flips
   * quat2 when the dot is negative, so the shorter arc is taken. Clamping keeps acos in range when
   * rounding pushes the dot past ±1. Example: dot 0 gives halfTheta π/2 and, at vec 0.5, both
   * ratios equal sin(π/4) ≈ 0.707. Parallel or opposite inputs return quat1's values unchanged.
   */
  public static float[] slerp(float[] quat1, float[] quat2, float vec) {
    final float cosHalfTheta = Math.max(-1f, Math.min(1f, FloatQuaternion.dot(quat1, quat2)));
    final float halfTheta = (float) (Math.acos(cosHalfTheta * cosHalfTheta * 2.0f - 1.0f) / 2.0);
    final float sinHalfTheta = (float) Math.sqrt(1.0f - cosHalfTheta * cosHalfTheta);
    float ratioA;
    float ratioB;
    if (sinHalfTheta != 0) {
      ratioA = (float) Math.sin((1 - vec) * halfTheta) / sinHalfTheta;
      ratioB = (float) ((cosHalfTheta > 0 ? 1 : -1) * Math.sin(vec * halfTheta) / sinHalfTheta);
    } else {
      ratioA = 1;
      ratioB = 0;
    }
    return new float[]{
      ratioA * quat1[0] + ratioB * quat2[0], ratioA * quat1[1] + ratioB * quat2[1],
      ratioA * quat1[2] + ratioB * quat2[2], ratioA * quat1[3] + ratioB * quat2[3]
    };
  }

  /**
   * vec 0 gives a and vec 1 gives b; values outside 0 to 1 extrapolate.
   */
  public static float lerp(float a, float b, float vec) {
    return a * (1 - vec) + b * vec;
  }
}
