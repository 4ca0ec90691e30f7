/*
 * Extends the Android Path so that each lineTo, quadTo and cubicTo is also recorded as an
 * AnnotationShape in segments, letting a drawn stroke be stored, rebuilt, smoothed and hit-tested.
 * The copy constructor replays a part's shapes straight onto the native path, and moveTo only
 * moves the shared startPoint. smooth() passes the recorded points to CurveFitter, which fits
 * cubic curves recursively, splitting at the worst-fitting point, and emits them into a fresh
 * BezierPath. hitTest walks segments from startPoint and samples each one with HitTester. The
 * static vector helpers each build a new PointF and never modify their arguments.
 */
package app.path.bezier;

import android.graphics.Path;
import android.graphics.PointF;
import android.util.Pair;

import app.reader.page.annotation.PageAnnotation.AnnotationPart;
import app.reader.page.annotation.PageAnnotation.AnnotationShape;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BezierPath extends Path implements AnnotationPart {
  /**
   * Origin of the first segment, handed out by getOrigin as this same object; moveTo overwrites it
   * and records no shape.
   */
  public final PointF startPoint = new PointF(0, 0);
  /**
   * One shape per recorded call, in call order; a shape holds only its control and end points, and
   * its start is the previous shape's last point or startPoint.
   */
  public final List<AnnotationShape> segments;

  public BezierPath() {
    segments = new ArrayList<>();
  }

  public BezierPath(AnnotationPart from) {
    // set copies the coordinates, so this path does not share the source's origin object.
    startPoint.set(from.getOrigin());
    super.moveTo(startPoint.x, startPoint.y);
    // Wrapping the Arrays.asList view in an ArrayList makes the list growable, so later lineTo
    // calls can append without throwing.
    segments = new ArrayList<>(Arrays.asList(from.getShapes()));
    for (AnnotationShape shape : segments) {
      PointF[] shapePoints = shape.getPoints();
      // Shapes with null points stay in segments but add nothing to the drawn path; unknown type
      // codes are likewise skipped.
      if (shapePoints != null) {
        // Shape types: 0 = line, 1 = quadratic curve, 2 = cubic curve
        switch (shape.getType()) {
          case 2:
            // The super methods are called so that shapes already copied into segments are not
            // recorded a second time by the overrides below.
            super.cubicTo(shapePoints[0].x, shapePoints[0].y, shapePoints[1].x, shapePoints[1].y,
                shapePoints[2].x, shapePoints[2].y);
            break;
          case 1:
            super.quadTo(shapePoints[0].x, shapePoints[0].y, shapePoints[1].x, shapePoints[1].y);
            break;
          case 0:
            super.lineTo(shapePoints[0].x, shapePoints[0].y);
            break;
        }
      }
    }
  }

  @Override
  public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
    // The shape is recorded before the native path is extended, so segments and the drawn path
    // stay in the same order.
    segments.add(new ThreePointShape(this, x1, y1, x2, y2, x3, y3));
    super.cubicTo(x1, y1, x2, y2, x3, y3);
  }

  @Override
  public void lineTo(float x, float y) {
    segments.add(new SinglePointShape(this, x, y));
    super.lineTo(x, y);
  }

  @Override
  public void moveTo(float x, float y) {
    startPoint.set(x, y);
    super.moveTo(x, y);
  }

  @Override
  public void quadTo(float x1, float y1, float x2, float y2) {
    segments.add(new TwoPointShape(this, x1, y1, x2, y2));
    super.quadTo(x1, y1, x2, y2);
  }

  /**
   * Aliases that delegate to the short-named helpers further down.
   */
  public static PointF vectorDifference(PointF a, PointF b) {
    return subtract(a, b);
  }

  public static float distanceBetween(PointF a, PointF b) {
    return distance(a, b);
  }

  public static PointF vectorSum(PointF a, PointF b) {
    return add(a, b);
  }

  public static float dotProduct(PointF a, PointF b) {
    return dot(a, b);
  }

  public static PointF add(PointF a, PointF b) {
    return new PointF(a.x + b.x, a.y + b.y);
  }

  /** Returns the vector pointing the same way as {@code p} with the given length (zero for a zero vector). */
  public static PointF withLength(PointF p, float length) {
    float x = p.x;
    float y = p.y;
    // Example: withLength((3,4), 10) gives currentLength 5 and factor 2, so the result is (6,8).
    float currentLength = (float) Math.sqrt(x * x + y * y);
    float factor = 0;
    // Without this guard, a zero vector would produce a 0/0 NaN result instead of (0,0).
    if (currentLength > 0) {
      factor = length / currentLength;
    }
    return new PointF(p.x * factor, p.y * factor);
  }

  public static float dot(PointF a, PointF b) {
    return a.x * b.x + a.y * b.y;
  }

  public static PointF subtract(PointF a, PointF b) {
    return new PointF(a.x - b.x, a.y - b.y);
  }

  public static PointF unit(PointF p) {
    return normalize(p);
  }

  public static PointF divideBy(PointF p, float divisor) {
    return divide(p, divisor);
  }

  public static PointF multiplyBy(PointF p, float factor) {
    return multiply(p, factor);
  }

  /**
   * Float division, so a divisor of 0 yields infinite or NaN components rather than an exception.
   */
  public static PointF divide(PointF p, float divisor) {
    return new PointF(p.x / divisor, p.y / divisor);
  }

  public static PointF multiply(PointF p, float factor) {
    return new PointF(p.x * factor, p.y * factor);
  }

  public static PointF scaledToLength(PointF p, float length) {
    return withLength(p, length);
  }

  public static PointF negated(PointF p) {
    return negate(p);
  }

  public static PointF normalize(PointF p) {
    return withLength(p, 1.0f);
  }

  public static float distance(PointF a, PointF b) {
    float dx = a.x - b.x;
    float dy = a.y - b.y;
    return (float) Math.sqrt(dx * dx + dy * dy);
  }

  public static PointF negate(PointF p) {
    return new PointF(-p.x, -p.y);
  }

  /**
   * Builds a new path and leaves this one unchanged; with no recorded segments the result is
   * empty.
   */
  public BezierPath smooth() {
    CurveFitter curveFitter = new CurveFitter(this);
    return curveFitter.fit();
  }

  /** Returns true if {@code point} lies within {@code size} of any segment, with segment points scaled by {@code factor}. */
  public boolean hitTest(PointF point, PointF factor, float size) {
    // Each shape stores only its own points, so the end of the previous segment is carried along
    // as the start of the next.
    PointF lastPoint = startPoint;
    for (AnnotationShape shape : segments) {
      PointF[] shapePoints = shape.getPoints();
      switch (shape.getType()) {
        case 2:
          // Each segment is sampled over 40 intervals (41 points); factor scales the segment's
          // points, not point, so point must already be in scaled coordinates.
          if (HitTester.hitCubic(point, lastPoint, shapePoints[0], shapePoints[1], shapePoints[2],
              40, size, factor)) {
            return true;
          }
          lastPoint = shapePoints[2];
          break;
        case 1:
          if (HitTester.hitQuad(point, lastPoint, shapePoints[0], shapePoints[1], 40, size, factor)) {
            return true;
          }
          lastPoint = shapePoints[1];
          break;
        case 0:
          if (HitTester.hitLine(point, lastPoint, shapePoints[0], 40, size, factor)) {
            return true;
          }
          lastPoint = shapePoints[0];
          break;
      }
    }
    return false;
  }

  @Override
  public AnnotationShape[] getShapes() {
    // Returns a new array, but the shape objects in it are the ones held in segments.
    return segments.toArray(new AnnotationShape[segments.size()]);
  }

  @Override
  public PointF getOrigin() {
    return startPoint;
  }

  /** Fits a chain of cubic Bézier curves through the first point of every segment of a path. */
  private static class CurveFitter {
    /**
     * Newton steps are skipped below this denominator; curve fitting treats determinants and sums
     * below EPSILON_SINGULAR as zero.
     */
    public static final float EPSILON_NEWTON = (float) Math.pow(10, -6);
    public static final float EPSILON_SINGULAR = (float) Math.pow(10, -12);

    /**
     * Holds the origin, then the first point of each shape; for curve shapes that first point is a
     * control point rather than the end point.
     */
    public final PointF[] points;
    public final float tolerance;
    public final BezierPath result = new BezierPath();

    public CurveFitter(AnnotationPart path) {
      List<PointF> pointList = new ArrayList<>();
      pointList.add(path.getOrigin());
      for (AnnotationShape shape : path.getShapes()) {
        pointList.add(shape.getPoints()[0]);
      }
      points = pointList.toArray(new PointF[pointList.size()]);
      // Compared against squared distances in findMaxError.
      tolerance = 0.0001f;
    }

    public BezierPath fit() {
      int n = points.length;
      if (n > 1) {
        // Both end tangents point inward along the first and last chords; if two consecutive
        // points coincide, unit turns the tangent into (0,0).
        PointF tangent1 = unit(vectorDifference(points[1], points[0]));
        PointF tangent2 = unit(vectorDifference(points[n - 2], points[n - 1]));
        fitCubic(0, n - 1, tangent1, tangent2);
      }
      return result;
    }

    public final void fitCubic(int start, int end, PointF tangentStart, PointF tangentEnd) {
      // Base case with two points: each handle is placed a third of the chord along its tangent.
      // Example: p1 (0,0), p4 (3,0) with tangents (1,0) and (-1,0) gives controls (1,0) and (2,0).
      // Coincident endpoints give alpha 0, and nothing is appended.
      if (end - start == 1) {
        PointF p1 = points[start];
        PointF p4 = points[end];
        float alpha = distanceBetween(p1, p4) / 3f;
        if (alpha > 0) {
          PointF[] curve = new PointF[]{
              p1,
              vectorSum(p1, scaledToLength(tangentStart, alpha)),
              vectorSum(p4, scaledToLength(tangentEnd, alpha)),
              p4
          };
          appendCurve(curve);
        }
        return;
      }

      // Each point gets a parameter from its cumulative chord length, normalised to run from 0 to
      // 1.
      float[] u = chordLengths(start, end);
      float epsilon = Math.max(tolerance, tolerance * tolerance);
      int maxIterations = 4;
      float errorMetric = epsilon;
      boolean changed = true;
      int splitIndex = 0;
      // At most five fit attempts are made before the range is split.
      for (int i = 0; i <= maxIterations; i++) {
        PointF[] bezCurve = estimateControlPoints(start, end, u, tangentStart, tangentEnd);
        Pair<Float, Integer> error = findMaxError(start, end, bezCurve, u);

        // The curve is accepted when every interior point lies within squared distance tolerance
        // of it.
        if (error.first < tolerance) {
          appendCurve(bezCurve);
          return;
        }

        splitIndex = error.second;

        // Leaves the loop to split the range when the error has not dropped below the previous
        // pass's error and the last reparameterisation kept u strictly increasing.
        if (error.first >= errorMetric && changed) {
          break;
        }

        // Newton refinement of u; it returns false when the refined parameters are no longer
        // strictly increasing.
        changed = updateParameters(start, end, u, bezCurve);
        errorMetric = error.first;
      }

      // findMaxError always returns an interior index here, so splitIndex ± 1 stay in range and
      // both recursive calls shrink. The split tangent averages the chords on either side and
      // points back toward earlier points; the second half uses its negation, so both halves meet
      // along one tangent line.
      PointF tanCenter = divideBy(vectorSum(
          vectorDifference(points[splitIndex - 1], points[splitIndex]),
          vectorDifference(points[splitIndex], points[splitIndex + 1])), 2f);
      tanCenter = unit(tanCenter);
      fitCubic(start, splitIndex, tangentStart, tanCenter);
      fitCubic(splitIndex, end, negated(tanCenter), tangentEnd);
    }

    public final void appendCurve(PointF[] curve) {
      // moveTo is issued only for the first curve, because each later curve starts at the previous
      // curve's end point.
      if (result.isEmpty()) {
        result.moveTo(curve[0].x, curve[0].y);
      }
      result.cubicTo(curve[1].x, curve[1].y, curve[2].x, curve[2].y, curve[3].x, curve[3].y);
    }

    /**
     * Solves the least-squares 2×2 normal equations for the handle lengths alpha1 and alpha2 along
     * the fixed end tangents, with b0 and b1 as the Bernstein weights of the two inner control
     * points.
     */
    public final PointF[] estimateControlPoints(int start, int end, float[] u, PointF tanStart, PointF tanEnd) {
      PointF p0 = points[start];
      PointF p3 = points[end];
      float[][] c = new float[][]{{0, 0}, {0, 0}};
      float[] x = new float[]{0, 0};

      int count = end - start + 1;
      for (int i = 0; i < count; i++) {
        float u0 = u[i];
        float u1 = 1.0f - u0;

        float b0 = 3 * u0 * u1 * u1;
        float b1 = 3 * u0 * u1 * u0;
        PointF a0 = scaledToLength(tanStart, b0);
        PointF a1 = scaledToLength(tanEnd, b1);

        // tmp1 becomes the residual of the data point against a curve whose inner control points
        // sit on the endpoints.
        PointF tmp1 = multiplyBy(p0, u1 * u1 * u1 + b0);
        tmp1 = vectorDifference(points[start + i], tmp1);
        PointF tmp2 = multiplyBy(p3, b1 + u0 * u0 * u0);
        tmp1 = vectorDifference(tmp1, tmp2);

        c[0][0] += dotProduct(a0, a0);
        c[0][1] += dotProduct(a0, a1);
        // The matrix is symmetric, so the off-diagonal entry is mirrored rather than accumulated
        // twice.
        c[1][0] = c[0][1];
        c[1][1] += dotProduct(a1, a1);

        x[0] += dotProduct(a0, tmp1);
        x[1] += dotProduct(a1, tmp1);
      }

      float alpha1, alpha2;
      // Cramer's rule when the matrix is invertible; otherwise the code falls back to equal
      // lengths taken from whichever row sum is usable, or 0.
      float determinant = c[0][0] * c[1][1] - c[1][0] * c[0][1];
      if (Math.abs(determinant) > EPSILON_SINGULAR) {
        float c0x1 = c[0][0] * x[1] - c[1][0] * x[0];
        float xc1 = x[0] * c[1][1] - x[1] * c[0][1];
        alpha1 = xc1 / determinant;
        alpha2 = c0x1 / determinant;
      } else {
        float c0 = c[0][0] + c[0][1];
        float c1 = c[1][0] + c[1][1];
        if (Math.abs(c0) > EPSILON_SINGULAR) {
          alpha1 = alpha2 = x[0] / c0;
        } else if (Math.abs(c1) > EPSILON_SINGULAR) {
          alpha1 = alpha2 = x[1] / c1;
        } else {
          alpha1 = alpha2 = 0f;
        }
      }

      float segmentLength = distanceBetween(p3, p0);
      float epsilon = EPSILON_SINGULAR * segmentLength;

      PointF tan1, tan2;
      // Handle lengths that are negative or near zero fall back to a third of the chord.
      if (alpha1 < epsilon || alpha2 < epsilon) {
        alpha1 = alpha2 = segmentLength / 3f;
        tan1 = scaledToLength(tanStart, alpha1);
        tan2 = scaledToLength(tanEnd, alpha2);
      } else {
        PointF line = vectorDifference(p3, p0);
        tan1 = scaledToLength(tanStart, alpha1);
        tan2 = scaledToLength(tanEnd, alpha2);
        // tan2 points backward, so diff is the sum of both handles' projections onto the chord,
        // scaled by chord length; once the handles reach past each other along the chord, the same
        // fallback is used.
        float diff = dotProduct(tan1, line) - dotProduct(tan2, line);
        if (diff > segmentLength * segmentLength) {
          alpha1 = alpha2 = segmentLength / 3f;
          tan1 = scaledToLength(tanStart, alpha1);
          tan2 = scaledToLength(tanEnd, alpha2);
        }
      }

      return new PointF[]{p0, vectorSum(p0, tan1), vectorSum(p3, tan2), p3};
    }

    public final boolean updateParameters(int start, int end, float[] u, PointF[] curve) {
      for (int i = start; i <= end; i++) {
        // u is indexed relative to start, while points uses absolute indices.
        u[i - start] = refineParameter(curve, points[i], u[i - start]);
      }
      for (int i = 1; i < u.length; i++) {
        if (u[i] <= u[i - 1]) {
          return false;
        }
      }
      return true;
    }

    /** One Newton-Raphson step towards the curve parameter closest to {@code point}. */
    public final float refineParameter(PointF[] bez, PointF point, float u) {
      // bez1 holds the control points of the first derivative (quadratic) and bez2 those of the
      // second (linear), so q1 and q2 are B'(u) and B''(u).
      PointF[] bez1 = new PointF[3];
      PointF[] bez2 = new PointF[2];

      for (int i = 0; i <= 2; i++) {
        bez1[i] = multiplyBy(vectorDifference(bez[i + 1], bez[i]), 3f);
      }
      for (int i = 0; i <= 1; i++) {
        bez2[i] = multiplyBy(vectorDifference(bez1[i + 1], bez1[i]), 2f);
      }

      PointF q = deCasteljau(3, bez, u);
      PointF q1 = deCasteljau(2, bez1, u);
      PointF q2 = deCasteljau(1, bez2, u);

      q = vectorDifference(q, point);

      float num = dotProduct(q, q1);
      float denom = dotProduct(q1, q1) + dotProduct(q, q2);
      // When the denominator is nearly zero, u is returned unchanged to avoid a huge or NaN step.
      if (Math.abs(denom) < EPSILON_NEWTON) {
        return u;
      }
      return u - num / denom;
    }

    public final PointF deCasteljau(int degree, PointF[] points, float u) {
      // Works on a copy so the caller's control points are not overwritten; only the first
      // degree+1 entries are used.
      PointF[] temp = new PointF[points.length];
      System.arraycopy(points, 0, temp, 0, temp.length);
      for (int k = 1; k <= degree; k++) {
        for (int i = 0; i <= degree - k; i++) {
          PointF scale = multiplyBy(temp[i], 1 - u);
          temp[i] = vectorSum(scale, multiplyBy(temp[i + 1], u));
        }
      }
      return temp[0];
    }

    /**
     * Example: points (0,0), (3,0), (3,4) give cumulative lengths 0, 3, 8, so u is 0, 0.375, 1. If
     * every point in the range coincides, 0/0 makes the later entries NaN.
     */
    public final float[] chordLengths(int start, int end) {
      float[] u = new float[end - start + 1];
      Arrays.fill(u, 0);
      for (int i = start + 1; i <= end; i++) {
        u[i - start] = u[i - start - 1] + distanceBetween(points[i], points[i - 1]);
      }
      for (int i = 1; i <= end - start; ++i) {
        u[i] /= u[end - start];
      }
      return u;
    }

    public final Pair<Float, Integer> findMaxError(int start, int end, PointF[] bez, float[] u) {
      // This default is replaced by the first interior point, since every squared distance is at
      // least 0; because of >=, ties go to the later point.
      int splitPoint = (int) Math.floor((end - start + 1) * 0.5);
      float maxError = 0;
      for (int i = start + 1; i < end; i++) {
        PointF point = deCasteljau(3, bez, u[i - start]);
        point = vectorDifference(point, points[i]);
        // A squared distance, with no square root taken.
        float dist = point.x * point.x + point.y * point.y;
        if (dist >= maxError) {
          maxError = dist;
          splitPoint = i;
        }
      }
      return new Pair<>(maxError, splitPoint);
    }
  }

  private static class HitTester {
    /**
     * Hit-tests line segment P0–P1 by sampling it at evenly spaced points.
     */
    public static boolean hitLine(PointF test, PointF p0, PointF p1, int steps, float thickness, PointF scale) {
      // Thickness is squared so it can be compared with squared distances; only the sample points
      // are tested, not the stretches between them.
      float radius = thickness * thickness;
      float x0 = p0.x * scale.x, y0 = p0.y * scale.y;
      float x1 = p1.x * scale.x, y1 = p1.y * scale.y;
      for (int i = 0; i <= steps; i++) {
        // t runs from 0 to 1 inclusive in steps+1 evenly spaced samples.
        float t = (float) i / steps;
        float x = (1 - t) * x0 + t * x1;
        float y = (1 - t) * y0 + t * y1;
        float dx = test.x - x, dy = test.y - y;
        if ((dx * dx + dy * dy) <= radius) {
          return true;
        }
      }
      return false;
    }

    /**
     * Hit-tests the cubic Bézier curve defined by P0, P1, P2, P3 by sampling it at evenly spaced parameters.
     *
     * @param test      point to test
     * @param p0        start point
     * @param p1        control point 1
     * @param p2        control point 2
     * @param p3        end point
     * @param steps     number of sampling intervals
     * @param thickness maximum distance from the curve that still counts as a hit
     * @param scale     per-axis factor applied to the curve points
     * @return true if the point is within the threshold of a sample
     */
    public static boolean hitCubic(PointF test, PointF p0, PointF p1, PointF p2, PointF p3,
                                   int steps, float thickness, PointF scale) {
      float radius = thickness * thickness;

      float x0 = p0.x * scale.x, y0 = p0.y * scale.y;
      float cx1 = p1.x * scale.x, cy1 = p1.y * scale.y;
      float cx2 = p2.x * scale.x, cy2 = p2.y * scale.y;
      float x3 = p3.x * scale.x, y3 = p3.y * scale.y;

      for (int i = 0; i <= steps; i++) {
        float t = (float) i / steps;

        // The cubic in Bernstein form, evaluated separately for x and y on the scaled points.
        float x = (1 - t) * (1 - t) * (1 - t) * x0
            + 3 * (1 - t) * (1 - t) * t * cx1
            + 3 * (1 - t) * t * t * cx2
            + t * t * t * x3;

        float y = (1 - t) * (1 - t) * (1 - t) * y0
            + 3 * (1 - t) * (1 - t) * t * cy1
            + 3 * (1 - t) * t * t * cy2
            + t * t * t * y3;

        float dx = test.x - x, dy = test.y - y;
        if ((dx * dx + dy * dy) <= radius) {
          return true;
        }
      }
      return false;
    }

    /**
     * a is the start point, b the single control point and c the end point of a quadratic curve.
     */
    public static boolean hitQuad(PointF p, PointF a, PointF b, PointF c, int steps, float thickness, PointF scale) {
      float radius = thickness * thickness;

      float x0 = a.x * scale.x, y0 = a.y * scale.y;
      float cx1 = b.x * scale.x, cy1 = b.y * scale.y;
      float x3 = c.x * scale.x, y3 = c.y * scale.y;

      for (int i = 0; i <= steps; i++) {
        float t = (float) i / steps;

        // The quadratic Bernstein form: weights (1-t)², 2(1-t)t and t².
        float x = (1 - t) * (1 - t) * x0
            + 2 * (1 - t) * t * cx1
            + t * t * x3;

        float y = (1 - t) * (1 - t) * y0
            + 2 * (1 - t) * t * cy1
            + t * t * y3;

        float dx = p.x - x, dy = p.y - y;
        if ((dx * dx + dy * dy) <= radius) {
          return true;
        }
      }
      return false;
    }
  }
}
