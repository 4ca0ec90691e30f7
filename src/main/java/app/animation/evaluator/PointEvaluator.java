/*
 * Evaluator for 2D points that blends, adds and subtracts x and y independently, returning a new
 * Point2 from each operation.
 */
package app.animation.evaluator;

import app.animation.TypeEvaluator;
import app.gl.math.Point2;

public class PointEvaluator extends TypeEvaluator<Point2> {
    public Point2 interpolate(Point2 fromState, Point2 toState, float usingProgress) {
        // Example: (0, 10) to (100, 20) at progress 0.5 gives (50, 15), since each coordinate is
        // weighted by 0.5 and 0.5.
        float inverse = 1 - usingProgress;

        return new Point2((fromState.getX() * inverse) + (toState.getX() * usingProgress),
                (fromState.getY() * inverse) + (toState.getY() * usingProgress));
    }

    public Point2 add(Point2 lhs, Point2 usingRhs) {
        return new Point2(lhs.getX() + usingRhs.getX(), lhs.getY() + usingRhs.getY());
    }

    public Point2 subtract(Point2 lhs, Point2 usingRhs) {
        return new Point2(lhs.getX() - usingRhs.getX(), lhs.getY() - usingRhs.getY());
    }

    public Point2 copy(Point2 from) {
        return new Point2(from);
    }

    // Instance holder

    public static final PointEvaluator INSTANCE = new PointEvaluator();

    public static PointEvaluator getInstance() {
        return INSTANCE;
    }
}
