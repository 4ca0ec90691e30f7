/*
 * Ties an animation to one layer property key path and to the evaluator used to interpolate that
 * property. Subclasses supply computeValue, which produces the value at a clock time from the
 * current one.
 */
package app.animation;

import app.animation.evaluator.BooleanEvaluator;
import app.animation.evaluator.BoundsEvaluator;
import app.animation.evaluator.FloatEvaluator;
import app.animation.evaluator.MatrixInterpolator;
import app.animation.evaluator.PointEvaluator;
import app.animation.evaluator.Vector3Evaluator;

public abstract class PropertyAnimation<E> extends TimedAnimation {

        public String keyPath;
        public TypeEvaluator<E> animation;

        /**
         * Maps each supported key path to a shared evaluator instance, with transform and
         * sublayerTransform both using the matrix interpolator. Any other path throws a
         * RuntimeException, so the one-argument constructor fails on it.
         */
        public static TypeEvaluator<?> animationForPath(final String keyPath) {
        	if (keyPath.equals("defaultPropertyAnimationLayer.alpha")) {
        		return FloatEvaluator.getInstance();
        	} else if (keyPath.equals("defaultPropertyAnimationLayer.bounds")) {
        		return BoundsEvaluator.getInstance();
        	} else if (keyPath.equals("defaultPropertyAnimationLayer.anchorPoint")) {
        		return PointEvaluator.getInstance();
        	} else if (keyPath.equals("defaultPropertyAnimationLayer.position")) {
        		return Vector3Evaluator.getInstance();
        	} else if (keyPath.equals("defaultPropertyAnimationLayer.transform")) {
        		return MatrixInterpolator.getInstance();
        	} else if (keyPath.equals("defaultPropertyAnimationLayer.sublayerTransform")) {
        		return MatrixInterpolator.getInstance();
        	} else if (keyPath.equals("defaultPropertyAnimationLayer.hidden")) {
        		return BooleanEvaluator.getInstance();
        	} else {
        		throw new RuntimeException("unknown path \"" + keyPath + "\".");
        	}
		}

		public PropertyAnimation(final String keyPath, final TypeEvaluator<E> newAnimation) {
			super();
	    	this.keyPath = keyPath;
	    	this.animation = newAnimation;
		}
	
	    public PropertyAnimation(final String keyPath) {
	    	// The cast is unchecked, so E is never compared against the evaluator chosen for the
	    	// path.
	    	this(keyPath, (TypeEvaluator<E>)animationForPath(keyPath));
	    }
	    
	    public abstract E computeValue(final Clock clock, final E currentValue);
	
	    public TypeEvaluator<E> getAnimation() {
			return this.animation;
		}
	
		public String getKeyPath() {
			return this.keyPath;
		}

}
