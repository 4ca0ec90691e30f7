/*
 * Evaluator for sizes that blends, adds and subtracts width and height independently, returning a
 * new Size from each operation, including copy.
 */
package app.animation.evaluator;

import app.animation.TypeEvaluator;
import app.gl.math.Size;

public class SizeEvaluator extends TypeEvaluator<Size> {
    public Size interpolate(Size fromState, Size toState, float usingProgress) {
        // Example: 100 x 50 to 200 x 150 at progress 0.25 gives 100 * 0.75 + 200 * 0.25 = 125 wide
        // and 50 * 0.75 + 150 * 0.25 = 75 high.
        float inverse = 1 - usingProgress;

        return new Size((fromState.getWidth() * inverse) + (toState.getWidth() * usingProgress),
                (fromState.getHeight() * inverse) + (toState.getHeight() * usingProgress));
    }

    @Override
    public Size add(Size lhs, Size usingRhs) {
        return new Size(lhs.getWidth() + usingRhs.getWidth(), lhs.getHeight() + usingRhs.getHeight());
    }

    @Override
    public Size copy(Size value) {
        return new Size(value);
    }

    @Override
    public Size subtract(Size lhs, Size usingRhs) {
        return new Size(lhs.getWidth() - usingRhs.getWidth(), lhs.getHeight() - usingRhs.getHeight());
    }

    // Instance holder

    public static final SizeEvaluator INSTANCE = new SizeEvaluator();

    public static SizeEvaluator getInstance() {
        return INSTANCE;
    }
}
