/*
 * Holds the timing and state of one animation: a begin time, a duration and a speed factor that
 * together decide when it counts as active or finished. It also holds a state whose changes are
 * reported to an optional listener. start moves the begin time to the given moment, so isActive
 * and isFinished measure from the latest start.
 */
package app.layer;

public class BaseAnimator implements Layer.LayerAnimation, Layer.StatefulAnimation {
	public long startTime;
	public long duration;
	public Layer.AnimationState state = Layer.AnimationState.Idle;
	public Layer.AnimationListener animationListener;
	public float speed = 1f;

	public BaseAnimator() {
		this(0, 0);
	}

	public BaseAnimator(long beginTime, long duration) {
		startTime = beginTime;
		this.duration = duration;
	}

	@Override
	public long getBeginTime() {
		return startTime;
	}

	@Override
	public boolean isActive(long time) {
		if (time < startTime)
			return false;
		else
			return !isFinished(time);
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getSpeed() {
		return speed;
	}

	@Override
	public boolean isFinished(long time) {
		if (duration == Float.POSITIVE_INFINITY)
			return false;
		// The active span is duration scaled by speed: with begin 100, duration 1000 and speed 2,
		// the animation is finished only once time passes 2100.
		return time > startTime + (long) (duration * speed);
	}

	@Override
	public Layer.AnimationState getState() {
		return state;
	}

	@Override
	public void start(long time) {
		startTime = time;
	}

	@Override
	public void setState(Layer.AnimationState value) {
		// The state is stored before the listener runs, so a listener calling getState already
		// sees the new value.
		state = value;
		if (animationListener != null) {
			switch (state) {
			case Running:
				animationListener.onAnimationFinished(this);
				break;
			case Finished:
				animationListener.onAnimationStopped(this, true);
				break;
			case Canceled:
				animationListener.onAnimationStopped(this, false);
				break;
			default:
				break;
			}
		}
	}
}
