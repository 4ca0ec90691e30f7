/*
 * Recognizes a one-finger drag through a state machine in onTouch. From Possible it moves to Began
 * on Down when enabled, or on a Move past the threshold. Later moves give Changed, Up gives Ended,
 * and Cancel or a wrong-axis drag gives Failed. Every reported transition except Cancel goes
 * through notifyState, which refreshes the reused startLocation, delta and velocity points and
 * enqueues an ActivePanEvent. Multi-pointer input is ignored, and onReset returns to Possible.
 */
package gesture.recognizer;

import android.graphics.PointF;

import java.util.Collection;

public class PanRecognizer extends GestureRecognizer {

    public enum PanAxis { Dual, HorizontalOnly, VerticalOnly }

    public interface PanEvent extends GestureEvent {
        PointF getCurrentLocation();
        PointF getVelocity();
        PointF getLocation();
    }

    public State state;
    public PanAxis panAxis;
    public boolean enabled;
    /**
     * Minimum distance from the first sample before a Move leaves Possible, default 25;
     * recognizeState compares it squared.
     */
    public float threshold;

    /**
     * These PointF instances are overwritten in place by each notifyState and handed out directly,
     * so events read the latest values.
     */
    public final PointF startLocation;
    public final PointF delta;
    public final PointF velocity;

    public PanRecognizer() {
        super();
        state = State.Possible;
        panAxis = PanAxis.Dual;
        enabled = false;
        threshold = 25;
        startLocation = new PointF();
        delta = new PointF();
        velocity = new PointF();
    }

    @Override
    public void onReset() {
        state = State.Possible;
    }

    @Override
    public boolean allowsSimultaneous(GestureRecognizer other) {
        return !(other instanceof PinchRecognizer || other instanceof FlingRecognizer || other instanceof LongPressRecognizer);
    }

    public void setAxis(PanAxis panAxis) {
        this.panAxis = panAxis;
    }

    @Override
    public void onTouch(Pointer pointer, Collection<Pointer> pointers) {
        // More than one tracked pointer, or a sample holding several, drops the event entirely,
        // including Up and Cancel.
        if (pointers.size() > 1 || pointer.getPointerCount() > 1) {
            return;
        }

        switch (pointer.getAction()) {
            case Down: {
                // Down begins at once, with zero delta, without waiting for the threshold.
                if (state == State.Possible && enabled) {
                    notifyState(pointer, state = State.Began);
                }
                break;
            }
            case Up: {
                // Up counts only when this pointer is the sole tracked one.
                if (pointers.size() != 1 || !pointers.contains(pointer)) return;
                if (state == State.Began || state == State.Changed) {
                    notifyState(pointer, state = State.Ended);
                }
                break;
            }
            case Move: {
                switch (state) {
                    case Possible: {
                        // A wrong-axis drag yields Failed, which is stored and reported; later
                        // Moves then match no case until reset.
                        State next = recognizeState(pointer, panAxis, threshold);
                        if (next != State.Possible) {
                            state = next;
                            notifyState(pointer, next);
                        }
                        break;
                    }
                    case Began: {
                        notifyState(pointer, state = State.Changed);
                        break;
                    }
                    case Changed: {
                        notifyState(pointer, State.Changed);
                        break;
                    }
                }
                break;
            }
            case Cancel: {
                // Cancel skips notifyState, so delta and velocity keep their last values, and the
                // event carries only the first touch point.
                if (pointers.size() == 1 && pointers.contains(pointer)) {
                    if (state == State.Began || state == State.Changed) {
                        state = State.Failed;
                        Pointer.PointerSample current = pointer.getCurrent();
                        Pointer.PointerSample first = pointer.getFirst();
                        long time = current.getTime();
                        PointF firstLocation = new PointF(first.getX(), first.getY());
                        enqueueEvent(new FailedPanEvent(this, time, firstLocation));
                    }
                }
                break;
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * recognizeState squares the threshold, so a negative value acts like its absolute value.
     */
    public void setThreshold(int value) {
        threshold = value;
    }

    public static PointF getStartLocation(PanRecognizer pan) {
        return pan.startLocation;
    }

    public static PointF getVelocity(PanRecognizer pan) {
        return pan.velocity;
    }

    /**
     * Example: a first sample at (10,10), a previous one at (40,50) at 100 ms and a current one at
     * (50,70) at 120 ms give a Dual delta of (40,60) and a velocity of (10*1000/20, 20*1000/20) =
     * (500,1000) per second.
     */
    public final void notifyState(Pointer pointer, State state) {
        Pointer.PointerSample current = pointer.getCurrent();
        Pointer.PointerSample first = pointer.getFirst();
        Pointer.PointerSample previous = pointer.getPrevious();
        long time = current.getTime();
        startLocation.set(first.getX(), first.getY());
        PointF gesturePoint = computeDelta(current, first, panAxis);
        long elapsedTime = time - previous.getTime();
        // velocity per second from the last two samples
        if (elapsedTime > 0) {
            velocity.set(
                    (current.getX() - previous.getX()) * 1000f / elapsedTime,
                    (current.getY() - previous.getY()) * 1000f / elapsedTime);
        } else {
            // Equal or out-of-order timestamps give zero velocity instead of dividing by zero.
            velocity.set(0, 0);
        }
        enqueueEvent(new ActivePanEvent(this, state, time, gesturePoint));
    }

    /**
     * Writes into the shared delta field and returns that same object; the axis that is not
     * tracked is zeroed.
     */
    public final PointF computeDelta(Pointer.PointerSample current, Pointer.PointerSample first, PanAxis panAxis) {
        switch (panAxis) {
            case Dual: {
                delta.set(current.getX() - first.getX(),
                        current.getY() - first.getY());
                break;
            }
            case HorizontalOnly: {
                delta.set(current.getX() - first.getX(), 0);
                break;
            }
            case VerticalOnly: {
                delta.set(0, current.getY() - first.getY());
                break;
            }
        }
        return delta;
    }

    /**
     * Returns Possible while the distance from the first sample is under the threshold. Past it,
     * single-axis modes need that axis to dominate: VerticalOnly with threshold 25 and offset
     * (10,30), a distance of about 31.6, gives Began, while (30,10) gives Failed. Equal |dx| and
     * |dy| fail in both single-axis modes.
     */
    public static State recognizeState(Pointer pointer, PanAxis axis, float moveThreshold) {
        switch (axis) {
            case Dual: {
                Pointer.PointerSample current = pointer.getCurrent();
                Pointer.PointerSample first = pointer.getFirst();
                float dx = current.getX() - first.getX();
                float dy = current.getY() - first.getY();
                return (dx * dx + dy * dy < moveThreshold * moveThreshold)
                        ? State.Possible
                        : State.Began;
            }
            case VerticalOnly: {
                Pointer.PointerSample current = pointer.getCurrent();
                Pointer.PointerSample first = pointer.getFirst();
                float dx = current.getX() - first.getX();
                float dy = current.getY() - first.getY();
                if (dx * dx + dy * dy < moveThreshold * moveThreshold) {
                    return State.Possible;
                }
                return (Math.abs(dx) < Math.abs(dy)) ? State.Began : State.Failed;
            }
            case HorizontalOnly: {
                Pointer.PointerSample current = pointer.getCurrent();
                Pointer.PointerSample first = pointer.getFirst();
                float dx = current.getX() - first.getX();
                float dy = current.getY() - first.getY();
                if (dx * dx + dy * dy < moveThreshold * moveThreshold) {
                    return State.Possible;
                }
                return (Math.abs(dx) > Math.abs(dy)) ? State.Began : State.Failed;
            }
            default: {
                return State.Failed;
            }
        }
    }
}
