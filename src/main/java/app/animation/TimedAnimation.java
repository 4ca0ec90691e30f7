/*
 * Time-based animation driven by a Clock, with start time in seconds and duration in milliseconds.
 * canStart waits until startTime has passed, filling in the current frame time when startTime is
 * still 0. Progress is counted in whole durations. speed sets how many durations run before
 * canFinish reports done; zero means one, while negative or infinite means never. getValue turns
 * that progress into a fraction in [0, 1), passed through the interpolator when one is set.
 * Listeners hear start, stop on removal (false) and stop on finish (true), and each setter calls
 * ensureDetached under the instance lock first.
 */
package app.animation;


import java.util.LinkedList;

public class TimedAnimation extends AnimationLayer.Animation {
    public double startTime;
    public LinkedList<AnimationListener> listeners = new LinkedList<AnimationListener>();
    public float speed = 1f;
    public TimingFunction interpolator;

    public long duration;

    public void addListener(AnimationListener listener) {
        synchronized (this) {
            ensureDetached();

            listeners.add(listener);
        }
    }

    @Override
    public boolean canFinish(Clock clock) {
        // infinite speed never finishes
        if (speed != Float.POSITIVE_INFINITY) {
            // The frame time is in seconds and the duration in milliseconds, hence the factor
            // 1000; e.g. 0.3 s past start with duration 200 gives 0.3 / 200 * 1000 = 1.5
            // durations.
            double elapsed = (clock.getTime() - startTime) / duration * 1000;

            if (speed > 0) {
                // Examples:
                //
                // duration = 200
                // speed = 1 -> run for 1 = 200ms
                // speed = 2 -> run for 2 = 400ms
                // speed = 5 -> run for 5 = 1000ms
                // speed = 0.5 -> run for 0.5 = 100ms

                if (!(elapsed < speed)) {
                    return true;
                }
            } else if (speed < 0) {
                // negative speed never finishes
            } else {
                // speed = 0 -> run once.

                if (!(elapsed < 1)) {
                    return true;
                }
            }
        }

        return false;
    }

    public float getValue(Clock clock) {
        double elapsed = (clock.getTime() - startTime) / duration * 1000;

        if(elapsed < 0) {
            elapsed = 0;
        }

        // Caps progress at speed durations (at 1 when speed is zero or negative) and keeps the
        // fractional part; e.g. speed 2 and elapsed 1.25 gives 0.25, and elapsed 3 is capped to 2,
        // giving 0.
        float pos = (float)(Math.min(elapsed, speed > 0 ? speed : 1) % 1);

        if (interpolator != null) {
            return interpolator.getInterpolation(pos);
        } else {
            return pos;
        }
    }

    @Override
    public double getBeginTime() {
        return startTime;
    }

    @Override
    public void onRemoved() {
        // Iterates a snapshot, so a listener that changes the list during its callback does not
        // disturb this loop.
        AnimationListener[] listeners = this.listeners.toArray(new AnimationListener[this.listeners.size()]);

        for (AnimationListener listener : listeners) {
            listener.onStop(false);
        }
    }

    @Override
    public void onStart() {
        AnimationListener[] listeners = this.listeners.toArray(new AnimationListener[this.listeners.size()]);

        for (AnimationListener listener : listeners) {
            listener.onStart();
        }
    }

    @Override
    public void onFinish() {
        AnimationListener[] listeners = this.listeners.toArray(new AnimationListener[this.listeners.size()]);

        for (AnimationListener listener : listeners) {
            listener.onStop(true);
        }
    }

    @Override
    public boolean canStart(Clock clock) {
        double time = clock.getTime();

        // A start time in the future holds the animation back until the clock reaches it.
        if (startTime > time) {
            return false;
        }

        // Zero marks an unset start time, which is pinned to the frame time at the first start
        // check.
        if(startTime == 0) {
            startTime = time;
        }

        return true;
    }

    public void setInterpolator(TimingFunction interpolator) {
        synchronized (this) {
            ensureDetached();

            this.interpolator = interpolator;
        }
    }

    public void setSpeed(float speed) {
        synchronized (this) {
            ensureDetached();

            this.speed = speed;
        }
    }

    public void setStartTime(double startTime) {
        synchronized (this) {
            ensureDetached();

            this.startTime = startTime;
        }
    }

    public void setDuration(long duration) {
        synchronized (this) {
            ensureDetached();

            this.duration = duration;
        }
    }

    public interface AnimationListener {
        void onStart();

        void onStop(boolean triggered);
    }
}
