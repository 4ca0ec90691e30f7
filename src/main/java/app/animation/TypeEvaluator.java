/*
 * Arithmetic an animation needs on one value type: adding, subtracting and copying values, and
 * blending two states by a progress fraction.
 */
package app.animation;

public abstract class TypeEvaluator<E> {
    public abstract E add(E lhs, E usingRhs);

    public abstract E copy(E value);

    public abstract E subtract(E lhs, E usingRhs);

    public abstract E interpolate(E fromState, E toState, float usingProgress);

    public <EE> TypeEvaluator<EE> cast() {
        // Unchecked cast, so a wrong type argument only surfaces as a ClassCastException where
        // values are used.
        return (TypeEvaluator<EE>) this;
    }
}
