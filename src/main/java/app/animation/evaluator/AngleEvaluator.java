/*
 * Evaluator for angles in degrees, with add, subtract and copy as plain float arithmetic and
 * interpolation taking the shorter way round the circle.
 */
package app.animation.evaluator;

import app.animation.TypeEvaluator;

public class AngleEvaluator extends TypeEvaluator<Float> {
    public Float interpolate(Float fromState, Float toState, float usingProgress) {
        // Java's % keeps the dividend's sign, so the difference falls in (-360, 360) before being
        // folded into [-180, 180]; e.g. 350 to 10 gives -340, folded to +20.
        float difference = (toState - fromState) % 360;

        // Example:
        //
        // from -> to
        // 0 -> 315
        // 1) -45 (difference: 315, increase)
        // 2) +315 - 360
        // 3) -45

        if (difference > 180) {
            difference -= 360;
        } else if (difference < -180) {
            difference += 360;
        }
        return fromState + difference * usingProgress;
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

    public static final AngleEvaluator INSTANCE = new AngleEvaluator();

    public static AngleEvaluator getInstance() {
        return INSTANCE;
    }
}
