/*
 * Animates a property between a fixed start value and end value. Each applyValue maps the current
 * time to a progress fraction, passes it through the interpolator and writes the blend from from
 * toward to into out. Times before the begin time give the start of the curve, and times after the
 * active span give its end.
 */
package app.layer;

import android.view.animation.Interpolator;

public class InterpolatedProperty extends TargetedAnimation {
	public Interpolator interpolator;

	public final Property to;
	public final Property from;

	public InterpolatedProperty(Layer.PropertyAnimation.PropertyTarget target, Property.Factory factory, long beginTime, long duration,
			Interpolator aInterpolator) {
		super(target, beginTime, duration);
		this.interpolator = aInterpolator;
		this.from = factory.create();
		this.to = factory.create();
	}

	public InterpolatedProperty(Layer.PropertyAnimation.PropertyTarget target, Property.Factory factory, long beginTime, long duration,
			Object beginValue, Object endValue, Interpolator aInterpolator) {
		this(target, factory, beginTime, duration, aInterpolator);
		this.from.setValue(beginValue);
		this.to.setValue(endValue);
	}

	@Override
	public void applyValue(long time, Object out) {
		long startTime = getBeginTime();
		if (time < startTime) {
			applyProgress(interpolator.getInterpolation(0), out);
		} else {
			float speed = getSpeed();

			if (speed == Float.POSITIVE_INFINITY) {
				long duration = getDuration();
				long moduloTime = (time - startTime) % duration;
				applyProgress(interpolator.getInterpolation((float) moduloTime / duration), out);
			} else {
				long duration = getDuration();
				// The active span is duration times speed, and the curve repeats every duration:
				// with duration 1000 and speed 2, a time 1500 ms after begin gives 500/1000 = 0.5.
				// A zero duration makes the modulo throw ArithmeticException.
				if (time < startTime + (long) (duration * speed)) {
					long moduloTime = (time - startTime) % duration;
					applyProgress(interpolator.getInterpolation((float) moduloTime / duration), out);
				} else {
					applyProgress(interpolator.getInterpolation(1), out);
				}
			}
		}
	}

	public final void applyProgress(float progress, Object out) {
		from.interpolateTo(progress, to, out);
	}
}
