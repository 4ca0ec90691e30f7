/*
 * Static helpers for 3×3 double matrices, each held as nine consecutive array entries; most
 * methods have an offset overload that defaults to 0. Read index c*3+r as row r, column c: under
 * that reading multiply forms left times right. determinant, invert and squaredNorm give the same
 * result under either reading. polarDecompose is the main client. computeEigenBasis fills a 7×3
 * table through Vec3dMath, the table becomes a diagonal matrix of square roots and a basis matrix,
 * and determinant, invert, multiply and transpose then assemble the rotation. The class has no
 * fields, so calls share no state.
 */
package app.math;

public class DoubleMatrix3x3 {
    public static void copy(double[] dst, double[] src) {
        copy(dst, 0, src, 0);
    }

    /**
     * Copies exactly nine entries; arraycopy throws IndexOutOfBoundsException if either array has
     * fewer than nine slots past its offset.
     */
    public static void copy(double[] dst, int offset, double[] src, int srcOffset) {
        System.arraycopy(src, srcOffset, dst, offset, 9);
    }

    public static double squaredNorm(double[] m) {
        return squaredNorm(m, 0);
    }

    /**
     * Sums the squares of all nine entries, which is the squared Frobenius norm. polarDecompose
     * uses it to score how far a rebuilt matrix lies from m. For the identity it is 3.
     */
    public static double squaredNorm(double[] m, int offset) {
        double n0 = m[offset + 0] * m[offset + 0];
        double n1 = m[offset + 3] * m[offset + 3];
        double n2 = m[offset + 6] * m[offset + 6];

        double n3 = m[offset + 1] * m[offset + 1];
        double n4 = m[offset + 4] * m[offset + 4];
        double n5 = m[offset + 7] * m[offset + 7];

        double n6 = m[offset + 2] * m[offset + 2];
        double n7 = m[offset + 5] * m[offset + 5];
        double n8 = m[offset + 8] * m[offset + 8];

        return n0 + n1 + n2 + n3 + n4 + n5 + n6 + n7 + n8;
    }

    public static boolean isInvertible(double[] m) {
        return isInvertible(m, 0);
    }

    public static boolean isInvertible(double[] m, int offset) {
        // The comparison is against exactly 0.0, so a nearly singular matrix, for example one with
        // determinant 1e-300, still counts as invertible.
        return determinant(m, offset) != 0.0;
    }

    public static double determinant(double[] m) {
        return determinant(m, 0);
    }

    /**
     * Expands by the rule of Sarrus: three wrapped-diagonal products minus three anti-diagonal
     * products. Transposing leaves the value unchanged, so storage order does not matter. For the
     * identity it is 1.
     */
    public static double determinant(double[] m, int offset) {
        return m[0 + offset] * m[4 + offset] * m[8 + offset] +
                m[1 + offset] * m[5 + offset] * m[6 + offset] +
                m[2 + offset] * m[3 + offset] * m[7 + offset] -
                m[0 + offset] * m[5 + offset] * m[7 + offset] -
                m[2 + offset] * m[4 + offset] * m[6 + offset] -
                m[1 + offset] * m[3 + offset] * m[8 + offset];
    }

    /**
     * Writes the adjugate divided by the determinant, always at offset 0. A singular m gives
     * infinite or NaN entries, and polarDecompose only calls this after isInvertible returns true.
     * dst must be a different array from m, because later entries still read m after earlier ones
     * are written.
     */
    public static void invert(double[] dst, double[] m) {
        double det = determinant(m);

        dst[0] = (m[4] * m[8] - m[7] * m[5]) / det;
        dst[1] = (m[7] * m[2] - m[1] * m[8]) / det;
        dst[2] = (m[1] * m[5] - m[4] * m[2]) / det;
        dst[3] = (m[6] * m[5] - m[3] * m[8]) / det;
        dst[4] = (m[0] * m[8] - m[6] * m[2]) / det;
        dst[5] = (m[3] * m[2] - m[0] * m[5]) / det;
        dst[6] = (m[3] * m[7] - m[6] * m[4]) / det;
        dst[7] = (m[6] * m[1] - m[0] * m[7]) / det;
        dst[8] = (m[0] * m[4] - m[3] * m[1]) / det;
    }

    /**
     * Mirrors entries across the diagonal at offset 0 by swapping index pairs 1/3, 2/6 and 5/7.
     * dst must not be src: dst[3] is written before src[3] is read, so that entry would be lost.
     */
    public static void transpose(double[] dst, double[] src) {
        dst[0] = src[0];
        dst[3] = src[1];
        dst[6] = src[2];

        dst[1] = src[3];
        dst[4] = src[4];
        dst[7] = src[5];

        dst[2] = src[6];
        dst[5] = src[7];
        dst[8] = src[8];
    }

    public static void multiply(double[] dst, double[] left, double[] right) {
        multiply(dst, 0, left, 0, right, 0);
    }

    /**
     * Entry r + 3c of dst is the dot product of left's entries r, r+3, r+6 with right's entries
     * 3c, 3c+1, 3c+2. dst must not overlap left or right, because entries written early are read
     * again by later sums. Example: with left as the identity, each dst entry equals the matching
     * right entry.
     */
    public static void multiply(
            double[] dst,
            int dstOffset,
            double[] left,
            int leftOffset,
            double[] right,
            int rightOffset) {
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

    public static void polarDecompose(double[] rotation, double[] stretch, double[] symmetric, double[] m) {
        polarDecompose(rotation, stretch, symmetric, m, 0);
    }

    /**
     * Splits m into rotation, a basis matrix stretch and a diagonal matrix symmetric, all written
     * at offset 0. When the diagonal is invertible, rotation = m·stretch·symmetric⁻¹·stretchᵀ.
     * Otherwise the diagonal's signs are chosen by trial against m. The last two blocks make both
     * determinants non-negative without changing rotation·stretch·symmetric·stretchᵀ.
     */
    public static void polarDecompose(double[] rotation, double[] stretch, double[] symmetric, double[] m, int offset) {
        // The table has seven rows of three: row 0 holds the three values from
        // characteristicPolynomial, rows 1–3 the basis from the column sums, and rows 4–6 the
        // basis from the transposed sums.
        double[][] eigenBasis = new double[7][3];
        computeEigenBasis(eigenBasis, m, offset);

        // The diagonal gets the square roots of the three row-0 values. All three become 0
        // whenever the first value is at most 1e-13, whatever the other two are. Example: values
        // {4, 1, 0} give diag(2, 1, 0), while {1e-14, 9, 4} give diag(0, 0, 0).
        copy(symmetric, new double[]{
                eigenBasis[0][0] > 1e-13 ? Math.sqrt(eigenBasis[0][0]) : 0, 0, 0,
                0, eigenBasis[0][0] > 1e-13 ? Math.sqrt(eigenBasis[0][1]) : 0, 0,
                0, 0, eigenBasis[0][0] > 1e-13 ? Math.sqrt(eigenBasis[0][2]) : 0,
        });
        // Table row k (k = 1..3) fills entries 3(k-1) through 3(k-1)+2, so it becomes column k-1
        // under multiply's reading.
        copy(stretch, new double[]{
                eigenBasis[1][0], eigenBasis[1][1], eigenBasis[1][2],
                eigenBasis[2][0], eigenBasis[2][1], eigenBasis[2][2],
                eigenBasis[3][0], eigenBasis[3][1], eigenBasis[3][2],
        });

        // The determinant of a diagonal matrix is the product of its three entries. If stretch is
        // orthogonal, the rotation built here times stretch·symmetric·stretchᵀ gives back m
        // exactly. Fresh temporaries keep every multiply from reading the array it writes.
        if (isInvertible(symmetric)) {
            double[] scaled = new double[9];
            multiply(scaled, 0, m, offset, stretch, 0);

            double[] symmetricInverse = new double[9];
            invert(symmetricInverse, symmetric);

            double[] temp = new double[9];
            multiply(temp, scaled, symmetricInverse);

            double[] stretchTransposed = new double[9];
            transpose(stretchTransposed, stretch);

            multiply(rotation, temp, stretchTransposed);
        } else {
            // A zero diagonal entry rules out inversion. The rotation is therefore built from
            // table rows 4–6 without dividing by the diagonal, and only the diagonal's signs are
            // searched.
            double[] stretchTransposed = new double[9];
            transpose(stretchTransposed, stretch);

            // These are all eight sign patterns for the three diagonal entries. Pattern 0 is all
            // +1 and matches symmetric as built, so the score computed before the loop belongs to
            // it.
            double[][] rotations = new double[][]{
                    {1, 1, 1},
                    {1, 1, -1},
                    {1, -1, 1},
                    {1, -1, -1},
                    {-1, 1, 1},
                    {-1, 1, -1},
                    {-1, -1, 1},
                    {-1, -1, -1},
            };

            // Rows 4–6 become columns 0–2 under multiply's reading, just as rows 1–3 did for
            // stretch.
            double[] eigenBasisTransposed = new double[]{
                    eigenBasis[4][0], eigenBasis[4][1], eigenBasis[4][2],
                    eigenBasis[5][0], eigenBasis[5][1], eigenBasis[5][2],
                    eigenBasis[6][0], eigenBasis[6][1], eigenBasis[6][2],
            };

            // Rebuilds basis × symmetric × stretchᵀ with all signs positive and scores it by its
            // squared distance from m.
            double[] temp = new double[9];
            multiply(temp, eigenBasisTransposed, symmetric);

            double[] result = new double[9];
            multiply(result, temp, stretchTransposed);

            double error = squaredNorm(new double[]{
                    m[offset + 0] - result[0],
                    m[offset + 1] - result[1],
                    m[offset + 2] - result[2],
                    m[offset + 3] - result[3],
                    m[offset + 4] - result[4],
                    m[offset + 5] - result[5],
                    m[offset + 6] - result[6],
                    m[offset + 7] - result[7],
                    m[offset + 8] - result[8],
            });

            int index = 0;

            // Tries the other seven patterns, reusing temp and result. The strict < keeps the
            // earliest pattern on a tie, so all-positive wins unless another pattern is better.
            // Example: if flipping only the third sign (pattern 1) halves the error, index becomes
            // 1 unless a later pattern beats it.
            for (int i = 1; i < rotations.length; i++) {
                multiply(temp, eigenBasisTransposed, new double[]{
                        rotations[i][0] * symmetric[0], 0, 0,
                        0, rotations[i][1] * symmetric[4], 0,
                        0, 0, rotations[i][2] * symmetric[8],
                });
                multiply(result, temp, stretchTransposed);

                double newError = squaredNorm(new double[]{
                        m[offset + 0] - result[0],
                        m[offset + 1] - result[1],
                        m[offset + 2] - result[2],
                        m[offset + 3] - result[3],
                        m[offset + 4] - result[4],
                        m[offset + 5] - result[5],
                        m[offset + 6] - result[6],
                        m[offset + 7] - result[7],
                        m[offset + 8] - result[8],
                });

                if (newError < error) {
                    index = i;
                    error = newError;
                }
            }

            // Applies the winning signs to the stored diagonal; the off-diagonal entries stay
            // zero.
            symmetric[0] = symmetric[0] * rotations[index][0];
            symmetric[4] = symmetric[4] * rotations[index][1];
            symmetric[8] = symmetric[8] * rotations[index][2];

            // Here the rotation is the rows 4–6 basis times stretchᵀ.
            multiply(rotation, eigenBasisTransposed, stretchTransposed);
        }

        // Negating all nine entries of a 3×3 matrix negates its determinant, so this turns a
        // negative determinant positive. symmetric is negated too, so (-R)·V·(-S)·Vᵀ equals
        // R·V·S·Vᵀ. Its zero entries become -0.0, which compares equal to 0.
        if (determinant(rotation) < 0) {
            for (int i = 0; i < 9; i++) {
                rotation[i] = -rotation[i];
                symmetric[i] = -symmetric[i];
            }
        }

        // stretch appears twice in stretch·symmetric·stretchᵀ, so flipping its sign leaves that
        // product unchanged and makes its determinant non-negative.
        if (determinant(stretch) < 0) {
            for (int i = 0; i < 9; i++) {
                stretch[i] = -stretch[i];
            }
        }
    }

    /**
     * Fills the 7×3 table that polarDecompose reads. a2, b2 and c2 are the squared lengths of
     * entry groups 0 (0–2), 1 (3–5) and 2 (6–8). d, e and f are the dot products g1·g2, g0·g2 and
     * g0·g1. Together these are the six distinct entries of the symmetric Gram matrix of those
     * groups. Vec3dMath turns them into row 0 and basis rows 1–3, and a second pass over the
     * transposed sums fills rows 4–6.
     */
    public static void computeEigenBasis(double[][] out, double[] m, int offset) {
        double a2 = m[0 + offset] * m[0 + offset] + m[1 + offset] * m[1 + offset] + m[2 + offset] * m[2 + offset];
        double b2 = m[3 + offset] * m[3 + offset] + m[4 + offset] * m[4 + offset] + m[5 + offset] * m[5 + offset];
        double c2 = m[6 + offset] * m[6 + offset] + m[7 + offset] * m[7 + offset] + m[8 + offset] * m[8 + offset];
        double d = m[3 + offset] * m[6 + offset] + m[4 + offset] * m[7 + offset] + m[5 + offset] * m[8 + offset];
        double e = m[0 + offset] * m[6 + offset] + m[1 + offset] * m[7 + offset] + m[2 + offset] * m[8 + offset];
        double f = m[0 + offset] * m[3 + offset] + m[1 + offset] * m[4 + offset] + m[2 + offset] * m[5 + offset];

        double[] char3 = Vec3dMath.characteristicPolynomial(a2, b2, c2, d, e, f);

        for (int i = 0; i < 3; i++) {
            out[0][i] = char3[i];
        }

        // For value i, each pair lists the other two values in cyclic order: i=0 gives (1, 2), i=1
        // gives (2, 0), i=2 gives (0, 1).
        double[][] epsilons = new double[][]{
                {char3[1], char3[2]},
                {char3[2], char3[0]},
                {char3[0], char3[1]},
        };

        // For each i, three Vec3dMath attempts run in order, passing row base 1 and i, and the
        // first that returns true moves on to the next i. If all three fail for any i, rows 1–3
        // are overwritten with the identity basis and the loop stops, which discards what earlier
        // i had written.
        for (int i = 0; i < 3; i++) {
            if (Vec3dMath.extendBasisFromPoints(epsilons[i][0], epsilons[i][1], a2, b2, c2, d, e, f, out, 1, i)
                    || Vec3dMath.extendBasis(epsilons[i][0], a2, b2, c2, d, e, f, out, 1, i)
                    || Vec3dMath.extendBasis(epsilons[i][1], a2, b2, c2, d, e, f, out, 1, i)) continue;

            out[1][0] = 1.0;
            out[1][1] = 0.0;
            out[1][2] = 0.0;

            out[2][0] = 0.0;
            out[2][1] = 1.0;
            out[2][2] = 0.0;

            out[3][0] = 0.0;
            out[3][1] = 0.0;
            out[3][2] = 1.0;

            break;
        }

        // These are the same sums taken over the transposed matrix, so each group steps by 3; for
        // example, a2h uses entries 0, 3 and 6.
        double a2h = m[0 + offset] * m[0 + offset] + m[3 + offset] * m[3 + offset] + m[6 + offset] * m[6 + offset];
        double b2h = m[1 + offset] * m[1 + offset] + m[4 + offset] * m[4 + offset] + m[7 + offset] * m[7 + offset];
        double c2h = m[2 + offset] * m[2 + offset] + m[5 + offset] * m[5 + offset] + m[8 + offset] * m[8 + offset];
        double dh = m[1 + offset] * m[2 + offset] + m[4 + offset] * m[5 + offset] + m[7 + offset] * m[8 + offset];
        double eh = m[0 + offset] * m[2 + offset] + m[3 + offset] * m[5 + offset] + m[6 + offset] * m[8 + offset];
        double fh = m[0 + offset] * m[1 + offset] + m[3 + offset] * m[4 + offset] + m[6 + offset] * m[7 + offset];

        // The first pass's epsilons are reused here. If every attempt fails, rows 4–6 get the
        // identity basis and the return ends the method.
        for (int i = 0; i < 3; i++) {
            if (Vec3dMath.extendBasisFromPoints(epsilons[i][0], epsilons[i][1], a2h, b2h, c2h, dh, eh, fh, out, 4, i)
                    || Vec3dMath.extendBasis(epsilons[i][0], a2h, b2h, c2h, dh, eh, fh, out, 4, i)
                    || Vec3dMath.extendBasis(epsilons[i][1], a2h, b2h, c2h, dh, eh, fh, out, 4, i)) continue;

            out[4][0] = 1.0;
            out[4][1] = 0.0;
            out[4][2] = 0.0;

            out[5][0] = 0.0;
            out[5][1] = 1.0;
            out[5][2] = 0.0;

            out[6][0] = 0.0;
            out[6][1] = 0.0;
            out[6][2] = 1.0;

            return;
        }
    }
}
