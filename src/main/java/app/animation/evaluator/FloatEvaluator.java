/*
 * Evaluator for plain floats using linear interpolation and ordinary addition and subtraction,
 * with copy returning the same boxed value.
 */
package app.animation.evaluator;

import app.animation.TypeEvaluator;

public class FloatEvaluator extends TypeEvaluator<Float> {
    public Float interpolate(Float fromState, Float toState, float usingProgress) {
        // Example: 10 to 20 at progress 0.3 gives 7 + 6 = 13; progress beyond 1 extrapolates, so
        // 1.5 gives 25.
        return (fromState * (1 - usingProgress)) + (toState * usingProgress);
    }

    public Float add(Float lhs, Float usingRhs) {
        return lhs + usingRhs;
    }

    public Float subtract(Float lhs, Float usingRhs) {
        return lhs - usingRhs;
    }

    public Float copy(Float from) {
        return from;
    }

    // Instance holder

    public static final FloatEvaluator INSTANCE = new FloatEvaluator();

    public static FloatEvaluator getInstance() {
        return INSTANCE;
    }
}
