/*
 * Static helpers for 3×3 float matrices stored as nine consecutive array entries, mostly with
 * offset overloads that default to 0. Inversion goes through android.graphics.Matrix on a
 * temporary copy. polarDecompose widens the entries to double, delegates to DoubleMatrix3x3 and
 * casts the results back. The other methods are direct index arithmetic. The in-place forms,
 * invert and transpose, copy the source first, and identity() and setIdentity take their entries
 * from the shared IDENTITY constant.
 */
package app.math;

import android.graphics.Matrix;

public class FloatMatrix3x3 {
  public static void setIdentity(float[] m) {
    setIdentity(m, 0);
  }

  /**
   * Returns a new array on each call, so callers can modify it without touching IDENTITY.
   */
  public static float[] identity() {
    return copyOf(IDENTITY);
  }

  /*
     0  1  2
     3  4  5
     6  7  8
  */

  public static void setIdentity(float[] m, int offset) {
    // Overwrites the nine entries from offset with 1, 0, 0, 0, 1, 0, 0, 0, 1.
    copyInto(m, offset, IDENTITY);
  }

  public static float[] copyOf(float[] m) {
    return copyOf(m, 0);
  }

  /**
   * Always allocates a fresh nine-entry array starting at index 0, whatever the source offset.
   */
  public static float[] copyOf(float[] m, int offset) {
    return new float[] {
      m[offset + 0],
      m[offset + 1],
      m[offset + 2],

      m[offset + 3],
      m[offset + 4],
      m[offset + 5],

      m[offset + 6],
      m[offset + 7],
      m[offset + 8]
    };
  }

  public static void copyInto(float[] dst, int offset, float[] src) {
    copyInto(dst, offset, src, 0);
  }

  public static void copyInto(float[] dst, int offset, float[] src, int srcOffset) {
    System.arraycopy(src, srcOffset, dst, offset, 9);
  }

  public static boolean invert(float[] m) {
    return invert(m, 0);
  }

  public static boolean invert(float[] m, int offset) {
    // The copy lets invertInto write back into the region it reads. If inversion fails, m is left
    // unchanged.
    return invertInto(m, offset, copyOf(m, offset), 0);
  }

  /**
   * Takes the upper-left 3×3 of a 4×4 stored in four-entry groups: src entries 4k..4k+2 become dst
   * entries 3k..3k+2. src therefore needs at least 11 entries, and entries 3, 7 and 11 onward are
   * ignored.
   */
  public static void extract3x3(float[] dst, float[] src) {
    dst[0] = src[0];
    dst[3] = src[4];
    dst[6] = src[8];

    dst[1] = src[1];
    dst[4] = src[5];
    dst[7] = src[9];

    dst[2] = src[2];
    dst[5] = src[6];
    dst[8] = src[10];
  }

  public static boolean invertInto(float[] dst, int dstOffset, float[] src, int srcOffset) {
    // android.graphics.Matrix takes nine values in its own order. Inversion commutes with
    // transposition, so the inverse matches this array's layout either way.
    float[] temp = copyOf(src, srcOffset);
    Matrix matrix = new Matrix();
    matrix.setValues(temp);
    Matrix inverse = new Matrix();
    // Matrix.invert returns false for a singular matrix, and dst is then left untouched.
    boolean ok = matrix.invert(inverse);

    if (ok) {
      inverse.getValues(temp);
      copyInto(dst, dstOffset, temp);
    }

    return ok;
  }

  public static void transpose(float[] m) {
    transpose(m, 0);
  }

  public static void transpose(float[] m, int offset) {
    // The source is a copy, so the transposed entries land back at the same offset.
    transposeInto(m, offset, copyOf(m, offset), 0);
  }

  public static void multiply(float[] dst, float[] left, float[] right) {
    multiply(dst, 0, left, 0, right, 0);
  }

  /**
   * Entry r + 3c of dst is the dot product of left's entries r, r+3, r+6 with right's entries 3c
   * through 3c+2. dst must not overlap left or right, because later sums reread entries that
   * earlier ones wrote.
   */
  public static void multiply(
      float[] dst, int dstOffset, float[] left, int leftOffset, float[] right, int rightOffset) {
    dst[dstOffset + 0] =
        left[leftOffset + 0] * right[rightOffset + 0]
            + left[leftOffset + 3] * right[rightOffset + 1]
            + left[leftOffset + 6] * right[rightOffset + 2];
    dst[dstOffset + 1] =
        left[leftOffset + 1] * right[rightOffset + 0]
            + left[leftOffset + 4] * right[rightOffset + 1]
            + left[leftOffset + 7] * right[rightOffset + 2];
    dst[dstOffset + 2] =
        left[leftOffset + 2] * right[rightOffset + 0]
            + left[leftOffset + 5] * right[rightOffset + 1]
            + left[leftOffset + 8] * right[rightOffset + 2];

    dst[dstOffset + 3] =
        left[leftOffset + 0] * right[rightOffset + 3]
            + left[leftOffset + 3] * right[rightOffset + 4]
            + left[leftOffset + 6] * right[rightOffset + 5];
    dst[dstOffset + 4] =
        left[leftOffset + 1] * right[rightOffset + 3]
            + left[leftOffset + 4] * right[rightOffset + 4]
            + left[leftOffset + 7] * right[rightOffset + 5];
    dst[dstOffset + 5] =
        left[leftOffset + 2] * right[rightOffset + 3]
            + left[leftOffset + 5] * right[rightOffset + 4]
            + left[leftOffset + 8] * right[rightOffset + 5];

    dst[dstOffset + 6] =
        left[leftOffset + 0] * right[rightOffset + 6]
            + left[leftOffset + 3] * right[rightOffset + 7]
            + left[leftOffset + 6] * right[rightOffset + 8];
    dst[dstOffset + 7] =
        left[leftOffset + 1] * right[rightOffset + 6]
            + left[leftOffset + 4] * right[rightOffset + 7]
            + left[leftOffset + 7] * right[rightOffset + 8];
    dst[dstOffset + 8] =
        left[leftOffset + 2] * right[rightOffset + 6]
            + left[leftOffset + 5] * right[rightOffset + 7]
            + left[leftOffset + 8] * right[rightOffset + 8];
  }

  public static void transposeInto(float[] dst, float[] src) {
    transposeInto(dst, 0, src, 0);
  }

  /**
   * tmp holds one entry of each off-diagonal pair while the other is copied across, so dst and src
   * may be the same region at the same offset. The diagonal entries 0, 4 and 8 are copied as they
   * are.
   */
  public static void transposeInto(float[] dst, int dstOffset, float[] src, int srcOffset) {
    dst[dstOffset + 0] = src[srcOffset + 0];
    dst[dstOffset + 4] = src[srcOffset + 4];
    dst[dstOffset + 8] = src[srcOffset + 8];

    float tmp = src[srcOffset + 1];
    dst[dstOffset + 1] = src[srcOffset + 3];
    dst[dstOffset + 3] = tmp;

    tmp = src[srcOffset + 2];
    dst[dstOffset + 2] = src[srcOffset + 6];
    dst[dstOffset + 6] = tmp;

    tmp = src[srcOffset + 5];
    dst[dstOffset + 5] = src[srcOffset + 7];
    dst[dstOffset + 7] = tmp;
  }

  public static void setScale(float[] m, float sx, float sy) {
    setScale(m, 0, sx, sy);
  }

  /**
   * Overwrites all nine entries, sx at 0, sy at 4, 1 at 8 and zeros elsewhere, so the previous
   * contents are discarded.
   */
  public static void setScale(float[] m, int offset, float sx, float sy) {
    m[offset + 0] = sx;
    m[offset + 3] = 0;
    m[offset + 6] = 0;

    m[offset + 1] = 0;
    m[offset + 4] = sy;
    m[offset + 7] = 0;

    m[offset + 2] = 0;
    m[offset + 5] = 0;
    m[offset + 8] = 1;
  }

  public static void translate(float[] m, float x, float y) {
    translate(m, 0, x, y);
  }

  /**
   * For each group of three (0–2, 3–5, 6–8), adds x and y times the group's third entry to its
   * first and second entries. Example: the identity becomes 1,0,0, 0,1,0, x,y,1, because only the
   * last group has a non-zero third entry.
   */
  public static void translate(float[] m, int offset, float x, float y) {
    for (int i = 0; i < 9; i += 3) {
      m[offset + i + 0] += m[offset + i + 2] * x;
      m[offset + i + 1] += m[offset + i + 2] * y;
    }
  }

  public static void polarDecompose(
      float[] rotation, float[] stretch, float[] symmetric, float[] m) {
    polarDecompose(rotation, stretch, symmetric, m, 0);
  }

  public static void polarDecompose(
      float[] rotation, float[] stretch, float[] symmetric, float[] m, int offset) {
    // Reads nine entries from offset but writes every output at index 0. The work runs in double,
    // and only the final values are narrowed to float.
    double[][] results = new double[3][9];
    DoubleMatrix3x3.polarDecompose(
        results[0],
        results[1],
        results[2],
        new double[] {
          m[offset + 0],
          m[offset + 1],
          m[offset + 2],
          m[offset + 3],
          m[offset + 4],
          m[offset + 5],
          m[offset + 6],
          m[offset + 7],
          m[offset + 8],
        });

    for (int i = 0; i < 9; i++) {
      rotation[i] = (float) results[0][i];
      stretch[i] = (float) results[1][i];
      symmetric[i] = (float) results[2][i];
    }
  }

  /**
   * Follows the index map above, with ones at 0, 4 and 8.
   */
  public static final float[] IDENTITY = {
    1, 0, 0,
    0, 1, 0,
    0, 0, 1,
  };
}
