/*
 * Animates a property through keyframes placed on a 0 to 1 progress scale. setKeyframes turns each
 * keyframe into a Segment holding a property built by the factory. setInterpolators can give each
 * segment after the first its own easing curve. applyValue maps time to progress, and applyAt
 * blends between the two segments around that progress.
 */
package app.layer;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Animation with multiple keyframes.
 */
public class KeyframeAnimation extends TargetedAnimation {
	/**
	 * A progress point on the 0 to 1 scale, paired with the raw value the segment's property is
	 * set from.
	 */
	public static class Keyframe {
		public final float time;
		public final Object value;

		public Keyframe(float aTime, Object aValue) {
			this.time = aTime;
			this.value = aValue;
		}

		public float getTime() {
			return time;
		}

		public Object getValue() {
			return value;
		}
	}

	/**
	 * A keyframe after conversion; its interpolator shapes the stretch that ends at this segment's
	 * time and is linear unless replaced.
	 */
	public static class Segment {
		public Interpolator interpolator = new LinearInterpolator();
		public final Property property;
		public final float time;

		public Segment(float aTime, Property aProperty) {
			this.time = aTime;
			this.property = aProperty;
		}

		public Property getProperty() {
			return property;
		}

		public Interpolator getInterpolator() {
			return interpolator;
		}

		public float getTime() {
			return this.time;
		}

		public void setInterpolator(Interpolator interpolator) {
			this.interpolator = interpolator;
		}
	}

	public final Property.Factory factory;
	public LinkedList<Segment> keyframes = new LinkedList<Segment>();

	public KeyframeAnimation(Layer.PropertyAnimation.PropertyTarget target, Property.Factory factory) {
		super(target);

		this.factory = factory;
	}

	/**
	 * Requires at least two keyframes, the first at exactly 0, the last at exactly 1 and times
	 * strictly increasing; otherwise it throws IllegalArgumentException. The stored list is
	 * replaced only after every check passes.
	 */
	public void setKeyframes(Keyframe[] keyframes) {
		if (keyframes.length < 2)
			throw new IllegalArgumentException();
		if (keyframes[0].getTime() != 0)
			throw new IllegalArgumentException();
		if (keyframes[keyframes.length - 1].getTime() != 1.0f)
			throw new IllegalArgumentException();

		float prevTime = -1;
		LinkedList<Segment> segments = new LinkedList<Segment>();

		for (Keyframe keyframe : keyframes) {
			float keyframeTime = keyframe.getTime();
			if (!(keyframeTime > prevTime))
				throw new IllegalArgumentException();
			Property property = factory.create();
			property.setValue(keyframe.getValue());
			segments.add(new Segment(keyframeTime, property));
			prevTime = keyframeTime;
		}

		this.keyframes = segments;
	}

	public void setInterpolators(Interpolator[] interpolators) {
		if (keyframes == null)
			throw new IllegalStateException();
		if (keyframes.size() != interpolators.length + 1)
			throw new IllegalArgumentException();

		// Starting at the second segment, interpolator i goes to segment i+1, because the first
		// segment ends no stretch.
		Iterator<Segment> it = keyframes.listIterator(1);

		for (Interpolator interpolator : interpolators) {
			it.next().setInterpolator(interpolator);
		}
	}

	@Override
	public void applyValue(long time, Object out) {
		if (keyframes == null)
			throw new IllegalStateException();

		long startTime = getBeginTime();
		if (time < startTime) {
			keyframes.getFirst().getProperty().getValue(out);
		} else {
			float speed = getSpeed();

			if (speed == Float.POSITIVE_INFINITY) {
				long duration = getDuration();
				long moduloTime = (time - startTime) % duration;
				applyAt((float) moduloTime / duration, out);
			} else {
				long duration = getDuration();
				if (time < startTime + (long) (duration * speed)) {
					// Progress repeats every duration within the active span of duration times
					// speed; a zero duration makes the modulo throw ArithmeticException.
					long moduloTime = (time - startTime) % duration;
					applyAt((float) moduloTime / duration, out);
				} else {
					keyframes.getLast().getProperty().getValue(out);
				}
			}
		}
	}

	/**
	 * Finds the first segment whose time is greater than progress and rescales progress into that
	 * stretch: with keyframes at 0, 0.5 and 1, progress 0.75 gives begin 0.5, end 1 and local
	 * progress 0.5. A progress at or beyond the last time matches no segment and leaves out
	 * unchanged.
	 */
	public final void applyAt(float progress, Object out) {
		Segment prev = keyframes.getFirst();

		Iterator<Segment> it = keyframes.listIterator(1);
		while (it.hasNext()) {
			Segment segment = it.next();
			float time = segment.getTime();
			if (progress < time) {
				// found

				float begin = prev.getTime();
				float p = (progress - begin) / (time - begin);
				float f = segment.getInterpolator().getInterpolation(p);
				// The blend runs from the previous segment's value toward this one, using the
				// eased local progress.
				segment.getProperty().interpolateFrom(f, prev.getProperty(), out);

				break;
			}

			prev = segment;
		}

	}
}
