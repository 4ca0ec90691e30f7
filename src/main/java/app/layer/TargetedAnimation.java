/*
 * Base for animations bound to one property target. It keeps the target given to either
 * constructor and returns it from getTarget, and passes start time and duration to BaseAnimator
 * when they are given.
 */
package app.layer;

public abstract class TargetedAnimation extends BaseAnimator implements Layer.PropertyAnimation {
    public final Layer.PropertyAnimation.PropertyTarget propertyTarget;

    public TargetedAnimation(Layer.PropertyAnimation.PropertyTarget propertyTarget) {
        this.propertyTarget = propertyTarget;
    }

    public TargetedAnimation(Layer.PropertyAnimation.PropertyTarget propertyTarget, long startTime, long duration) {
        super(startTime, duration);
        this.propertyTarget = propertyTarget;
    }

    @Override
    public Layer.PropertyAnimation.PropertyTarget getTarget() {
        return this.propertyTarget;
    }
}
