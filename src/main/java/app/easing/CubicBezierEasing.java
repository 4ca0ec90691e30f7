/*
 * Maps linear animation progress to eased progress along a cubic Bezier curve whose end points are
 * fixed at (0,0) and (1,1), with two given control points. getInterpolation writes the curve's
 * x(t) minus the input as a cubic and solves it with solveCubic. It keeps the first root in [0,1]
 * through firstValidRoot and returns the curve's y at that parameter through sampleCurve. If no
 * such root exists, the input is returned unchanged.
 */
package app.easing;

import app.animation.TimingFunction;
import app.gl.math.Point2;

public class CubicBezierEasing implements TimingFunction {
  public Point2 controlPoint1;
  public Point2 controlPoint2;

  public CubicBezierEasing(float controlX1, float controlY1, float controlX2, float controlY2) {
    controlPoint1 = new Point2(controlX1, controlY1);
    controlPoint2 = new Point2(controlX2, controlY2);
  }

  @Override
  public float getInterpolation(float input) {
    // a, b and c are the coefficients of the Bezier x polynomial with start 0 and end 1, and the
    // literal zeros are the start point's terms. Example: controls (0,0) and (1,1) with input 0.5
    // give −2t³ + 3t² − 0.5, whose root t = 0.5 samples to 0.5.
    final float a = 1 - 3 * controlPoint2.getX() + 3 * controlPoint1.getX() - 0;
    final float b = 3 * controlPoint2.getX() - 6 * controlPoint1.getX() + 0;
    final float c = 3 * controlPoint1.getX() - 0;
    final float d = 0 - input;
    final float root = firstValidRoot(solveCubic(a, b, c, d));
    if (root < 0) {
      return input;
    } else {
      return sampleCurve(controlPoint1.getY(), controlPoint2.getY(), root);
    }
  }

  /**
   * Root order matters because the first value that is neither below 0 nor above 1 wins; −1 means
   * no such root, which includes an empty array.
   */
  public static float firstValidRoot(final float[] roots) {
    for (float root : roots) {
      if (!(root < 0) && !(root > 1)) {
        return root;
      }
    }
    return -1;
  }

  public static float[] solveCubic(float a, float b, float c, float d) {
    // A zero leading term falls back to the quadratic formula on b·t² + c·t + d.
    if (a == 0) {
      // With b also zero, solves the linear c*t+d.
      if (b == 0) {
        return new float[]{-d / c};
      }
      final float discriminant = (c * c) - (4.0f * b * d);
      if (discriminant < 0) {
        return new float[0];
      } else if (discriminant > 0) {
        final float sqrtDiscriminant = (float) Math.sqrt(discriminant);
        return new float[]{((-c) + sqrtDiscriminant) / b / 2, ((-c) - sqrtDiscriminant) / b / 2};
      } else {
        return new float[]{(-c) / b / 2};
      }
    }
    // Dividing by a makes the cubic monic, and q and r are then the coefficients of the depressed
    // cubic in x = t + b/3.
    b /= a;
    c /= a;
    d /= a;
    final float q = (3 * c - b * b) / 3;
    final float r = (2 * b * b * b - 9 * b * c + 27 * d) / 27;

    if (q == 0) {
      return new float[]{(float) ((-b / 3) + Math.cbrt(-r))};
    } else if (r == 0) {
      final float sqrtQ = (float) Math.sqrt(-q);
      return new float[]{-b / 3, -b / 3 + sqrtQ, -b / 3 - sqrtQ};
    } else {
      // The sign of (r/2)² + (q/3)³ picks the case: positive gives one real root by Cardano's
      // formula, negative gives three real roots by the trigonometric method, and zero gives a
      // repeated root that is returned once.
      final float discriminant = (float) (Math.pow(r / 2, 2) + Math.pow(q / 3, 3));
      if (discriminant > 0) {
        final float sqrtD = (float) Math.sqrt(discriminant);
        final double s = Math.cbrt(-r / 2 + sqrtD);
        final double t = Math.cbrt(r / 2 + sqrtD);
        return new float[]{(float) ((-b / 3) + s - t)};
      } else if (discriminant < 0) {
        final float theta = (float) Math.acos(-r / 2 / Math.sqrt(Math.pow(-q / 3, 3)));
        final float r2 = (float) (2 * Math.cbrt(Math.sqrt(Math.pow(-q / 3, 3))));
        return new float[]{
          (float) (-b / 3 + r2 * Math.cos(theta / 3)),
          (float) (-b / 3 + r2 * Math.cos((theta + 2 * Math.PI) / 3)),
          (float) (-b / 3 + r2 * Math.cos((theta + 4 * Math.PI) / 3))
        };
      } else {
        return new float[]{
          (float) (2 * Math.cbrt(-r / 2) + (-b / 3)),
          (float) (Math.cbrt(r / 2) + (-b / 3))
        };
      }
    }
  }

  // Evaluates a cubic Bezier with end points 0 and 1 and control values p1, p2 at t.
  public static float sampleCurve(float p1, float p2, float t) {
    final float u = 1 - t;
    // The nesting expands to 3u²t·p1 + 3ut²·p2 + t³.
    final float mid = p1 * u + t * p2;
    return u * ((0 * u + t * p1) * u + t * mid) + t * (mid * u + (p2 * u + 1 * t) * t);
  }
}
