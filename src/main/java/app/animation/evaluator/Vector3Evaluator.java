/*
 * Evaluator for 3D vectors that blends, adds and subtracts x, y and z independently, returning a
 * new Vector3 from each operation, including copy.
 */
package app.animation.evaluator;

import app.animation.TypeEvaluator;
import app.gl.math.Vector3;

public class Vector3Evaluator extends TypeEvaluator<Vector3> {

    public Vector3 interpolate(Vector3 fromState, Vector3 toState, float usingProgress) {
        // Example: (0, 0, 0) to (10, 20, 40) at progress 0.5 gives (5, 10, 20); progress 0 yields
        // the from vector's components and 1 those of the to vector.
        float inverse = 1 - usingProgress;

        return new Vector3((fromState.getX() * inverse) + (toState.getX() * usingProgress),
                (fromState.getY() * inverse) + (toState.getY() * usingProgress),
                (fromState.getZ() * inverse) + (toState.getZ() * usingProgress));
    }

    @Override
    public Vector3 add(Vector3 lhs, Vector3 usingRhs) {
        return new Vector3(lhs.getX() + usingRhs.getX(), lhs.getY() + usingRhs.getY(), lhs.getZ() + usingRhs.getZ());
    }

    @Override
    public Vector3 copy(Vector3 value) {
        return new Vector3(value);
    }

    @Override
    public Vector3 subtract(Vector3 lhs, Vector3 usingRhs) {
        return new Vector3(lhs.getX() - usingRhs.getX(), lhs.getY() - usingRhs.getY(), lhs.getZ() - usingRhs.getZ());
    }

    // Instance holder

    public static final Vector3Evaluator INSTANCE = new Vector3Evaluator();

    public static Vector3Evaluator getInstance() {
        return INSTANCE;
    }
}
