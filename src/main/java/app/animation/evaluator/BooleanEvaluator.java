/*
 * Evaluator for Boolean values in which interpolate, add and subtract all return the logical AND
 * of both operands, whatever the progress, and copy returns the same boxed value.
 */
package app.animation.evaluator;

import app.animation.TypeEvaluator;

public class BooleanEvaluator extends TypeEvaluator<Boolean> {
    public Boolean interpolate(Boolean fromState, Boolean toState, float usingProgress) {
        return fromState && toState;
    }

    public Boolean add(Boolean lhs, Boolean usingRhs) {
        return lhs && usingRhs;
    }

    public Boolean subtract(Boolean lhs, Boolean usingRhs) {
        return lhs && usingRhs;
    }

    public Boolean copy(Boolean from) {
        return from;
    }

    // Instance holder

    public static final BooleanEvaluator INSTANCE = new BooleanEvaluator();

    public static BooleanEvaluator getInstance() {
        return INSTANCE;
    }
}
