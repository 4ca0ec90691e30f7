/*
 * Tracks a two-axis scroll offset that follows a drag, then coasts with decaying velocity and
 * springs back when it goes past its bounds. startAt fixes the touch anchor and the position at
 * drag start. moveTo and onTouchMoved then move position by the touch delta and estimate velocity
 * from the two latest samples. stepAnimation advances one step by combining velocity, a spring
 * toward [0, bounds] and an optional deceleration from updateOverscroll, and returns false once
 * motion dies out. startAt, jumpTo and stopFling unsubscribe frameLoop, onTouchMoved subscribes
 * it, and listener hears onScroll on each change and onScrollEnd when stepping stops.
 */
package app.scroll.kinetic;

import app.ebook.support.ticker.TickSubscription;
import app.gl.math.Point2;
import app.gl.math.Size;

public class KineticScroller {

    /**
     * Time of the sample before the newest one; previousPosition holds its coordinates.
     */
    public long previousTime;

    /**
     * Touch point where the drag began; drag offsets are measured from it.
     */
    public final float[] anchor = {0.0f, 0.0f};

    /**
     * Current scroll offset, in the same units as the touch coordinates.
     */
    public final float[] position = {0.0f, 0.0f};

    /**
     * Position at drag start. Since position = offsetBase + (touch - anchor), the content does not
     * jump on the first move.
     */
    public final float[] offsetBase = {0.0f, 0.0f};

    /**
     * Time of the newest accepted touch sample; lastPosition holds its coordinates.
     */
    public long lastTime;

    /**
     * Upper limit on each axis; the lower limit is always 0.
     */
    public final float[] bounds = {0.0f, 0.0f};

    public final float[] lastPosition = {0.0f, 0.0f};

    public final float[] previousPosition = {0.0f, 0.0f};

    /**
     * Change of position per unit of event time, taken from the two latest touch samples and then
     * evolved by stepAnimation.
     */
    public final float[] velocity = {0.0f, 0.0f};

    /**
     * Scratch output of clampInto, recomputed on every step.
     */
    public final float[] springForce = {0.0f, 0.0f};

    public final TickSubscription frameLoop = new TickSubscription(new ZoomFrameListener(this));

    /**
     * When true, setPositionClamped stores values unclamped, so position can go past bounds and be
     * pulled back by the spring. When false, values are clamped at once.
     */
    public boolean clampEnabled = true;

    /**
     * Point at which the deceleration from updateOverscroll should bring velocity to zero.
     */
    public final float[] targetPosition = {0.0f, 0.0f};

    public final float[] acceleration = {0.0f, 0.0f};

    /**
     * When false, stepAnimation still evolves velocity but leaves position where it is.
     */
    public boolean advancing = true;

    public ScrollListener listener;

    public KineticScroller() {
        lastTime = 0L;
        previousTime = 0L;
    }

    public static TickSubscription getFrameLoop(KineticScroller scroller) {
        return scroller.frameLoop;
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public void setClampEnabled(boolean enabled) {
        clampEnabled = enabled;
    }

    public void setAdvancing(boolean enabled) {
        advancing = enabled;
    }

    public void setBounds(float width, float height) {
        bounds[0] = width;
        bounds[1] = height;
    }

    public void setBounds(float[] xy) {
        bounds[0] = xy[0];
        bounds[1] = xy[1];
    }

    public Size getBounds() {
        return new Size(bounds[0], bounds[1]);
    }

    /**
     * Places the content immediately and stops all motion; unlike startAt, it leaves the drag
     * anchor alone.
     */
    public void jumpTo(float x, float y) {
        setPositionClamped(x, y);
        frameLoop.unsubscribe();
        velocity[0] = 0.0f;
        velocity[1] = 0.0f;
        acceleration[0] = 0.0f;
        acceleration[1] = 0.0f;
    }

    /**
     * offsetBase copies position, so a new drag continues from wherever a fling left off;
     * unsubscribing frameLoop halts that fling.
     */
    public void startAt(float x, float y, long timestamp) {
        anchor[0] = x;
        anchor[1] = y;

        lastPosition[0] = x;
        lastPosition[1] = y;

        previousPosition[0] = x;
        previousPosition[1] = y;

        offsetBase[0] = position[0];
        offsetBase[1] = position[1];

        velocity[0] = 0.0f;
        velocity[1] = 0.0f;

        previousTime = timestamp;
        lastTime = timestamp;

        frameLoop.unsubscribe();

        acceleration[0] = 0.0f;
        acceleration[1] = 0.0f;
    }

    public void moveTo(float x, float y, long eventTime) {
        acceleration[0] = 0.0f;
        acceleration[1] = 0.0f;

        long timestamp = lastTime;
        // Newest sample: velocity is measured from the last sample. For example, x 100 at time
        // 1000 then x 130 at 1010 gives 3 per time unit, and the last sample becomes previous.
        if (eventTime > timestamp) {
            // compute velocity
            float dt = eventTime - timestamp;
            velocity[0] = (x - lastPosition[0]) / dt;
            velocity[1] = (y - lastPosition[1]) / dt;

            previousPosition[0] = lastPosition[0];
            previousPosition[1] = lastPosition[1];

            lastPosition[0] = x;
            lastPosition[1] = y;

            previousTime = timestamp;
            lastTime = eventTime;

            float targetX = offsetBase[0] + x - anchor[0];
            float targetY = offsetBase[1] + y - anchor[1];
            setPositionClamped(targetX, targetY);

            if (listener != null) {
                listener.onScroll();
            }

        } else if (eventTime > previousTime) {
            // An event no newer than the last but newer than the previous one, such as a repeat of
            // the last time, replaces the last sample, and velocity is measured from previous: x
            // 100 at 1000 and an event at x 140, time 1010 give 4. Older events are ignored.
            timestamp = previousTime;

            // compute velocity
            float dt = eventTime - timestamp;
            velocity[0] = (x - previousPosition[0]) / dt;
            velocity[1] = (y - previousPosition[1]) / dt;

            lastPosition[0] = x;
            lastPosition[1] = y;

            lastTime = eventTime;

            float targetX = offsetBase[0] + x - anchor[0];
            float targetY = offsetBase[1] + y - anchor[1];
            setPositionClamped(targetX, targetY);

            if (listener != null) {
                listener.onScroll();
            }

        }
    }

    public void onTouchMoved(float x, float y, long eventTime) {
        long timestamp = lastTime;
        // After more than 100 time units an event always counts, even without movement, so a pause
        // drives velocity to 0: the last sample at 1000 and the same point at 1150 give 0.
        if (eventTime > 100L + timestamp) {
            // compute velocity
            float dt = eventTime - timestamp;
            velocity[0] = (x - lastPosition[0]) / dt;
            velocity[1] = (y - lastPosition[1]) / dt;

            previousPosition[0] = lastPosition[0];
            previousPosition[1] = lastPosition[1];

            lastPosition[0] = x;
            lastPosition[1] = y;

            previousTime = timestamp;
            lastTime = eventTime;

            float targetX = offsetBase[0] + x - anchor[0];
            float targetY = offsetBase[1] + y - anchor[1];
            setPositionClamped(targetX, targetY);

            if (listener != null) {
                listener.onScroll();
            }

        } else if (eventTime > timestamp) {
            // within a short interval only an actual move updates the velocity
            if (x != lastPosition[0] || y != lastPosition[1]) {
                // compute velocity
                float dt = eventTime - timestamp;
                velocity[0] = (x - lastPosition[0]) / dt;
                velocity[1] = (y - lastPosition[1]) / dt;

                previousPosition[0] = lastPosition[0];
                previousPosition[1] = lastPosition[1];

                lastPosition[0] = x;
                lastPosition[1] = y;

                previousTime = timestamp;
                lastTime = eventTime;

                float targetX = offsetBase[0] + x - anchor[0];
                float targetY = offsetBase[1] + y - anchor[1];
                setPositionClamped(targetX, targetY);

                if (listener != null) {
                    listener.onScroll();
                }
            }
        }
        // Subscribed on every call, even when the sample was ignored.
        frameLoop.subscribe();
    }

    public void stopFling() {
        frameLoop.unsubscribe();

        acceleration[0] = 0.0f;
        acceleration[1] = 0.0f;
    }

    /**
     * True while a deceleration set by updateOverscroll is in effect.
     */
    public boolean isStretching() {
        return acceleration[0] != 0.0f || acceleration[1] != 0.0f;
    }

    public void updateOverscroll(float x, float y) {
        float remaining = x - position[0];
        float remainingY = y - position[1];

        // If velocity points away from the target on either axis, nothing changes, and any earlier
        // target and acceleration stay in place.
        if (velocity[0] * remaining < 0.0) return;
        if (velocity[1] * remainingY < 0.0) return;

        targetPosition[0] = x;
        targetPosition[1] = y;

        float time;
        if (remaining != 0.0) {
            float vx = velocity[0];
            if (vx != 0.0f) {
                // Uniform deceleration that stops exactly at the target: distance 100 at velocity
                // 2 gives time 100 and acceleration -0.02, and 2*100 - 0.5*0.02*100*100 = 100. An
                // axis with zero velocity keeps its earlier acceleration.
                time = (remaining * 2.0f) / vx;
                acceleration[0] = ((-remaining) * 2.0f) / time / time;
            }
        }

        if (remainingY != 0.0) {
            float vy = velocity[1];
            if (vy != 0.0f) {
                time = (remainingY * 2.0f) / vy;
                acceleration[1] = ((-remainingY) * 2.0f) / time / time;
            }
        }
    }

    public Point2 getVelocity() {
        return new Point2(velocity[0], velocity[1]);
    }

    public Point2 getPosition() {
        return new Point2(position[0], position[1]);
    }

    public final boolean stepAnimation(long timestamp) {
        // The argument is used directly as the step length, not as an absolute time.
        long dt = timestamp;

        // The spring is 2% of the distance outside bounds, pointing back: position 550 with bound
        // 500 gives -1. It moves position but is never added to velocity.
        clampInto(springForce, position, bounds);

        if (advancing) {
            setPositionClamped(position[0] + ((velocity[0] + springForce[0]) * dt),
                    position[1] + ((velocity[1] + springForce[1]) * dt));
        }

        if (acceleration[0] == 0.0f && acceleration[1] == 0.0f) {
            // Without a deceleration, velocity loses 5% on each call, whatever the step length.
            velocity[0] *= 0.95f;
            velocity[1] *= 0.95f;
        } else {
            velocity[0] += acceleration[0] * dt;
            velocity[1] += acceleration[1] * dt;

            // Once position passes the target in the direction of travel, that axis stops.
            if (velocity[0] * (position[0] - targetPosition[0]) > 0.0f) {
                velocity[0] = 0.0f;
            }

            if (velocity[1] * (position[1] - targetPosition[1]) > 0.0f) {
                velocity[1] = 0.0f;
            }
        }

        // Stops when speed and spring are both tiny; the spring limit means less than about 1.58
        // outside bounds, since sqrt(0.001) / 0.02 is about 1.58.
        if (lengthSquared(velocity) < 0.001f && lengthSquared(springForce) < 0.001f) {
            // The final snap clamps into [0, bounds] whatever clampEnabled says.
            position[0] = Math.min(Math.max(0.0f, position[0]), bounds[0]);
            position[1] = Math.min(Math.max(0.0f, position[1]), bounds[1]);

            velocity[0] = 0.0f;
            velocity[1] = 0.0f;

            acceleration[0] = 0.0f;
            acceleration[1] = 0.0f;

            targetPosition[0] = 0.0f;
            targetPosition[1] = 0.0f;

            if (listener != null) {
                listener.onScroll();
                listener.onScrollEnd();
            }

            // False tells the caller to stop stepping; true means keep going.
            return false;
        }

        if (listener != null) {
            listener.onScroll();
        }

        return true;
    }

    public final void setPositionClamped(float x, float y) {
        if (clampEnabled) {
            position[0] = x;
            position[1] = y;
        } else {
            position[0] = clamp(x, 0.0f, bounds[0]);
            position[1] = clamp(y, 0.0f, bounds[1]);
        }
    }

    /**
     * Static hook that forwards to stepAnimation.
     */
    public static boolean advance(KineticScroller scroller, long timestamp) {
        return scroller.stepAnimation(timestamp);
    }

    public static float clamp(float value, float min, float max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    public static float lengthSquared(float[] vector) {
        return vector[0] * vector[0] + vector[1] * vector[1];
    }

    /**
     * Signed pull back into range, 2% of the excess, and zero inside it.
     */
    public static float overshoot(float value, float min, float max) {
        if (value < min) {
            return (min - value) * 0.02f;
        }
        if (value > max) {
            return (max - value) * 0.02f;
        }
        return 0.0f;
    }

    public static void clampInto(float[] output, float[] position, float[] bounds) {
        output[0] = overshoot(position[0], 0.0f, bounds[0]);
        output[1] = overshoot(position[1], 0.0f, bounds[1]);
    }

    public interface ScrollListener {
        void onScroll();
        void onScrollEnd();
    }

}
