/*
 * Property animation that takes its start and end from optional from, to and by values, and
 * interpolates between them with the evaluator at the clock's current fraction. A missing endpoint
 * falls back to the value passed in.
 */
package app.animation;


public class BasicAnimation<E> extends PropertyAnimation<E> {

    public E from;
    public E to;
    public E by;

    public BasicAnimation(String keyPath, TypeEvaluator<E> evaluator) {
        super(keyPath, evaluator);
    }

    @Override
    public E computeValue(Clock clock, E currentValue) {
        float fraction = getValue(clock);
        TypeEvaluator<E> evaluator = getAnimation();
        E result;

        // When from is set, to takes precedence over by. With from 2 and by 3, the end is
        // evaluator.add(2, 3), which is 5 for a numeric evaluator.
        if (from != null) {
            if (to != null) {
                result = evaluator.interpolate(from, to, fraction);
            } else if (by != null) {
                result = evaluator.interpolate(from, evaluator.add(from, by), fraction);
            } else {
                result = evaluator.interpolate(from, currentValue, fraction);
            }
        } else if (to != null) {
            if (by != null) {
                // With to 10 and by 4, the start is evaluator.subtract(10, 4) and the end is 10.
                result = evaluator.interpolate(evaluator.subtract(to, by), to, fraction);
            } else {
                result = evaluator.interpolate(currentValue, to, fraction);
            }
        } else if (by != null) {
            result = evaluator.interpolate(currentValue, evaluator.add(currentValue, by), fraction);
        } else {
            // With none of the three set, the input passes through unchanged.
            result = currentValue;
        }

        return result;
    }

    /**
     * <p>Set the initial evaluation value of the animation.</p>
     *
     * @param from The initial evaluation value of the animation.
     */
    public void setFrom(E from) {
        synchronized (this) {
            // Throws IllegalStateException once the animation has been enqueued, so endpoints can
            // change only while it is detached; the evaluator's copy is what gets stored.
            ensureDetached();
            this.from = getAnimation().copy(from);
        }
    }

    /**
     * <p>Set the final evaluation value of the animation.</p>
     *
     * @param to The final evaluation value of the animation.
     */
    public void setTo(E to) {
        synchronized (this) {
            ensureDetached();
            this.to = getAnimation().copy(to);
        }
    }
}
