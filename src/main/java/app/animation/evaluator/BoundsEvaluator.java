/*
 * Evaluator for rectangles that treats x, y, width and height as four independent numbers.
 * interpolate blends each number linearly by the progress, while add and subtract combine them
 * component by component. Every operation, copy included, builds a new Rect2 rather than changing
 * an argument. A single shared instance is exposed through INSTANCE and getInstance.
 */
package app.animation.evaluator;

import app.animation.TypeEvaluator;
import app.gl.math.Point2;
import app.gl.math.Rect2;
import app.gl.math.Size;

public class BoundsEvaluator extends TypeEvaluator<Rect2> {
    public Rect2 interpolate(Rect2 fromState, Rect2 toState, float usingProgress) {
        Point2 fromPos = fromState.getPosition();
        Point2 toPos = toState.getPosition();
        Size fromDim = fromState.getSize();
        Size toDim = toState.getSize();

        // Weights sum to 1, so progress 0 returns the from values and 1 the to values; e.g. x from
        // 0 to 100 at 0.25 gives 0 * 0.75 + 100 * 0.25 = 25.
        float inverse = 1 - usingProgress;

        return new Rect2((fromPos.getX() * inverse) + (toPos.getX() * usingProgress),
                (fromPos.getY() * inverse) + (toPos.getY() * usingProgress),
                (fromDim.getWidth() * inverse) + (toDim.getWidth() * usingProgress),
                (fromDim.getHeight() * inverse) + (toDim.getHeight() * usingProgress));
    }

    /**
     * Width and height are summed like the position, so adding two rectangles also grows the size.
     */
    public Rect2 add(Rect2 lhs, Rect2 usingRhs) {
        Point2 lhsPos = lhs.getPosition();
        Point2 rhsPos = usingRhs.getPosition();
        Size lhsDim = lhs.getSize();
        Size rhsDim = usingRhs.getSize();

        return new Rect2(lhsPos.getX() + rhsPos.getX(),
                lhsPos.getY() + rhsPos.getY(),
                lhsDim.getWidth() + rhsDim.getWidth(),
                lhsDim.getHeight() + rhsDim.getHeight());
    }

    public Rect2 subtract(Rect2 lhs, Rect2 usingRhs) {
        Point2 lhsPos = lhs.getPosition();
        Point2 rhsPos = usingRhs.getPosition();
        Size lhsDim = lhs.getSize();
        Size rhsDim = usingRhs.getSize();

        return new Rect2(lhsPos.getX() - rhsPos.getX(),
                lhsPos.getY() - rhsPos.getY(),
                lhsDim.getWidth() - rhsDim.getWidth(),
                lhsDim.getHeight() - rhsDim.getHeight());
    }

    public Rect2 copy(Rect2 from) {
        // Returns a new Rect2 built from the source rather than the same reference.
        return new Rect2(from);
    }

    // Instance holder

    public static final BoundsEvaluator INSTANCE = new BoundsEvaluator();

    public static BoundsEvaluator getInstance() {
        return INSTANCE;
    }
}
