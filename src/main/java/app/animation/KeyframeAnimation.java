package app.animation;

import java.util.LinkedList;

/**
 * A keyframe animation is defined by a list of keyframes, each specifying the
 * value of to the animation at a given time on a scale from zero to one.
 * To support animation timings an interpolator may also be specified for each
 * interval between key frames.
 *
 */
public class KeyframeAnimation<E> extends PropertyAnimation<E> {

	//----------------------------------------------------------------------------------------------
	// Construction.
	//----------------------------------------------------------------------------------------------

	public KeyframeAnimation(String keyPath) {	
		super(keyPath);
	}

	//----------------------------------------------------------------------------------------------
	// Timing.
	//----------------------------------------------------------------------------------------------

	public LinkedList<Keyframe<E>> keyframes;


	//----------------------------------------------------------------------------------------------
	// Timing functions.
	//----------------------------------------------------------------------------------------------

	public LinkedList<TimingFunction> timingFunctions;


	//----------------------------------------------------------------------------------------------
	// Properties.
	//----------------------------------------------------------------------------------------------


	/**
	 * Sets the keyframes controlling this animation.
	 * 
	 * This parameter defines a keyframe animation as a series of keyframes
	 * values at specified fractions of the animation. By default, a
	 * keyframe animation is interpolated evenly between keyframes.
	 * This may be changed by specifying an optional timingFunctions array.
	 */
	public void setKeyframes(Keyframe<E>[] keyframes) {
		synchronized (this) {

			ensureDetached();

			// There must be at least two keyframes, the first at fraction 0 and the last at 1.
			// Otherwise the call throws and the stored list is left unchanged.
			if (keyframes.length < 2) {
				throw new IllegalArgumentException();
			}

			if (keyframes[0].getFraction()!=0.0f) {
				throw new IllegalArgumentException();
			}

			if (keyframes[keyframes.length-1].getFraction()!=1.0f) {
				throw new IllegalArgumentException();

			}

			TypeEvaluator<E> animation = getAnimation();

			LinkedList<Keyframe<E>> keyframes2 = new LinkedList<KeyframeAnimation.Keyframe<E>>();
			for (Keyframe<E> keyframe : keyframes) {
				float fraction = keyframe.getFraction();

				if (fraction<0.0f || fraction > 1.0f) {
					throw new IllegalArgumentException();
				}

				// Each value goes through the evaluator's copy, and a new list replaces the old
				// one as a whole.
				keyframes2.add(new Keyframe<E>(fraction,animation.copy(keyframe.getValue())));
			}
			this.keyframes = keyframes2;
		}
	}

	/**
	 *  Specifies a set of timing functions for each interval.
	 */
	public void setTimingFunctions(TimingFunction[] timingFunctions) {
		synchronized (this) {

			ensureDetached();

			// Null leaves every interval evenly interpolated. A null entry does the same for its
			// own interval.
			if (timingFunctions!=null) {

				LinkedList<TimingFunction> timingFunctionsCopy = new LinkedList<TimingFunction>();
				for (TimingFunction function : timingFunctions) {
					timingFunctionsCopy.add(function);
				}
				this.timingFunctions = timingFunctionsCopy;
			}
			else {
				this.timingFunctions = null;
			}
		}
	}


	//----------------------------------------------------------------------------------------------
	// PropertyAnimation interface.
	//----------------------------------------------------------------------------------------------

	/**
	 * Interpolates between the two keyframes around the current fraction;
	 * returns previous when the fraction lies beyond the last keyframe.
	 */
	@Override
	public E computeValue(Clock clock, E previous) {
		E next = previous;
		float fraction = getValue(clock);
		TypeEvaluator<E> animation = getAnimation();

		// The loop finds the first keyframe whose fraction is above the current one. For example,
		// with keyframes at 0, 0.5 and 1 and a fraction of 0.75, it uses the interval 0.5 to 1
		// with v = 0.5. At exactly 1 the last interval is used with v = 1; beyond 1, no keyframe
		// matches and previous is returned.
		for (int i=1;i<keyframes.size();i++) {
			Keyframe<E> keyframe = keyframes.get(i);
			float keyFraction = keyframe.getFraction();
			if (fraction<keyFraction || (fraction==keyFraction && i==keyframes.size()-1)) {
				Keyframe<E> keyframe0 = keyframes.get(i-1);
				float keyFraction0 = keyframe0.getFraction();
				
				TimingFunction f = null;
				if (timingFunctions!=null) {
					// Interval i-1 uses timing function i-1, so a non-null list needs at least one
					// entry per interval. Otherwise LinkedList.get throws.
					f = timingFunctions.get(i-1);
				}
		
				float v =(fraction-keyFraction0) / (keyFraction-keyFraction0);
				
				if (f!=null) {
					v= f.getInterpolation(v);	
				}
						
				next = animation.interpolate(
						keyframe0.getValue(), 
						keyframe.getValue(), 
						v);
				break;
			}
		}
		
		return next;
	}

	public static class Keyframe<E> {

		//----------------------------------------------------------------------------------------------
		// Construction.
		//----------------------------------------------------------------------------------------------

		public Keyframe(float fraction,E value) {
			this.fraction = fraction;
			this.value = value;
		}

		//----------------------------------------------------------------------------------------------
		// Properties.
		//----------------------------------------------------------------------------------------------

		/** The timeline fraction for this keyframe. */
		public float fraction;
		/** Value at this keyframe. */
		public E value;
		
		public float getFraction() { 
			return fraction; 
		}
		
		public E getValue() { 
			return value; 
		}
		
	}

}
