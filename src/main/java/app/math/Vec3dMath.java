/*
 * Double-precision helpers for the eigenvalues and eigenvectors of a symmetric 3x3 matrix A given
 * by its six distinct entries q00, q11, q22, q12, q02 and q01. characteristicPolynomial builds
 * det(A - λI) as a cubic, and solveCubic returns its roots. extendBasis and extendBasisFromPoints
 * then take one or two of those λ values and write one unit vector into row basisExtent + c of a
 * caller-owned basis, orthogonal to the c rows starting at basisExtent.
 */
package app.math;

// double-based vector/matrix operations
public class Vec3dMath {

    public static double dot(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    public static double length(double[] v) {
        return Math.sqrt(dot(v, v));
    }

    // roots of a*x^3 + b*x^2 + c*x + d via the trigonometric method
    public static double[] solveCubic(double a, double b, double c, double d) {
        // Dividing by a normalizes the cubic, so a must be nonzero. q is the constant term of the
        // depressed cubic t³ + pt + q with x = t - b/(3a), and r = sqrt((-p/3)³) is positive only
        // when p < 0; for p >= 0 the sqrt yields 0 or NaN and the trigonometric branch is skipped.
        double bn = b / a;
        double bn2 = bn * bn;
        double cn = c / a;
        double q = (bn2 * 2.0 * bn - 9.0 * bn * cn + d / a * 27.0) / 27.0;
        double r = Math.sqrt(Math.pow(-((cn * 3.0 - bn2) / 3.0) / 3.0, 3.0));
        // Three-real-root case. For x³ - 6x² + 11x - 6: bn = -6, cn = 11, q = 0, p = -1, theta =
        // π/2, scale ≈ 1.1547 and shift = 2, giving roots 3, 1, 2. Since theta/3 lies in [0, π/3],
        // roots[0] is the largest, roots[1] the smallest and roots[2] lies between.
        if (r > 0.0) {
            // Clamping to [-1, 1] stops rounding from pushing acos outside its domain, where it
            // would return NaN.
            double theta = Math.acos(Math.min(Math.max(-1.0, -q / 2.0 / r), 1.0));
            double scale = Math.cbrt(r) * 2.0;
            double[] roots = new double[3];
            double shift = -(bn / 3.0);
            roots[0] = Math.cos(theta / 3.0) * scale + shift;
            roots[1] = Math.cos((2 * Math.PI + theta) / 3.0) * scale + shift;
            roots[2] = shift + scale * Math.cos((theta + 4 * Math.PI) / 3.0);
            return roots;
        }
        // Otherwise Cardano's formula gives one real root, copied into all three slots so callers
        // always get three values; the discriminant is clamped at 0 before sqrt for the same
        // rounding reason.
        double p = cn - bn2 / 3.0;
        double s = Math.sqrt(Math.max(0.0, q * q / 4.0 + p * p * p / 27.0));
        double root = -bn / 3.0 + Math.cbrt(-q / 2.0 + s) + Math.cbrt(-q / 2.0 - s);
        return new double[] {root, root, root};
    }

    // eigenvalues of the symmetric matrix, as roots of its characteristic polynomial
    public static double[] characteristicPolynomial(double q00, double q11, double q22, double q12, double q02, double q01) {
        // The arguments are the coefficients of det(A - λI) = -λ³ + tr(A)λ² - (sum of the
        // principal 2x2 minors)λ + det(A); a is fixed at -1, so solveCubic never divides by zero
        // here.
        double q00q11 = q00 * q11;
        return solveCubic(
                    -1.0,
                    q00 + q11 + q22,
                    -(
                        q11 * q22 +
                        q00q11 +
                        q22 * q00
                    ) + q12 * q12 + q02 * q02 + q01 * q01,
                    q00q11 * q22 + 2.0 * q12 * q02 * q01
                    - q00 * q12 * q12
                    - q11 * q02 * q02
                    - q22 * q01 * q01
                );
    }

    /**
     * Every row of A - λI is orthogonal to each eigenvector of λ, so the vector produced lies in
     * that orthogonal complement. basis needs at least basisExtent + c + 1 rows of length 3.
     */
    public static boolean extendBasis(double lambda, double q00, double q11, double q22, double q12, double q02, double q01, double[][] basis, int basisExtent, int c) {
        double[][] matrix = new double[][] {
            new double[] {q00 - lambda, q01, q02},
            new double[] {q01, q11 - lambda, q12},
            new double[] {q02, q12, q22 - lambda}
        };

        // Tries each row in turn and subtracts its components along rows basisExtent to
        // basisExtent + c - 1, which must be unit length and mutually orthogonal. The first
        // remainder longer than 1e-13 is normalized into row basisExtent + c. If all three rows
        // vanish, the method returns false and basis is not touched.
        for (int i = 0; i < 3; ++i) {
            double[] v = matrix[i].clone();
            for (int j = basisExtent; j < basisExtent + c; ++j) {
                double proj = Vec3dMath.dot(matrix[i], basis[j]);
                v[0] -= proj * basis[j][0];
                v[1] -= proj * basis[j][1];
                v[2] -= proj * basis[j][2];
            }

            double mag = Vec3dMath.length(v);
            if (mag > 1e-13) {
                basis[basisExtent + c][0] = v[0] / mag;
                basis[basisExtent + c][1] = v[1] / mag;
                basis[basisExtent + c][2] = v[2] / mag;
                return true;
            }
        }
        return false;
    }

    // rows of (A - lambda1*I)(A - lambda2*I) for the symmetric matrix A
    public static boolean extendBasisFromPoints(double lambda1, double lambda2, double q00, double q11, double q22, double q12, double q02, double q01, double[][] basis, int basisExtent, int c) {
        // Each entry expands the product using symmetry; for example entry (0,1) is (q00 - λ1)q01
        // + q01(q11 - λ2) + q02q12, which is p01. The rows lie in the span of eigenvectors whose
        // eigenvalues differ from both λ1 and λ2, so with three distinct eigenvalues any nonzero
        // row points along the remaining eigenvector.
        double q02Sq = q02 * q02;
        double q01Sq = q01 * q01;
        double q12Sq = q12 * q12;
        double p12 = (q11 + q22 - lambda1 - lambda2) * q12 + q02 * q01;
        double p01 = (q00 + q11 - lambda1 - lambda2) * q01 + q12 * q02;
        double p02 = (q22 + q00 - lambda1 - lambda2) * q02 + q12 * q01;
        double[][] matrix = new double[][] {
            new double[] {(q00 - lambda1) * (q00 - lambda2) + q02Sq + q01Sq, p01, p02},
            new double[] {p01, (q11 - lambda1) * (q11 - lambda2) + q12Sq + q01Sq, p12},
            new double[] {p02, p12, (q22 - lambda1) * (q22 - lambda2) + q12Sq + q02Sq}
        };

        // Uses the same projection step and 1e-13 cutoff as extendBasis; false means no row of the
        // product gives a usable direction.
        for (int i = 0; i < 3; ++i) {
            double[] v = matrix[i].clone();
            for (int j = basisExtent; j < basisExtent + c; ++j) {
                double proj = Vec3dMath.dot(matrix[i], basis[j]);
                v[0] -= proj * basis[j][0];
                v[1] -= proj * basis[j][1];
                v[2] -= proj * basis[j][2];
            }

            double mag = Vec3dMath.length(v);
            if (mag > 1e-13) {
                basis[basisExtent + c][0] = v[0] / mag;
                basis[basisExtent + c][1] = v[1] / mag;
                basis[basisExtent + c][2] = v[2] / mag;
                return true;
            }
        }
        return false;
    }

}
