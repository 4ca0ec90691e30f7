/*
 * Tracks a single-pointer drag through Possible, Began, Changed, then Ended or Failed, and
 * publishes each step as an event. onTouches drives the state machine. A Down starts the pan at
 * once when canStart is set. Otherwise a Move must carry the pointer past threshold, as judged by
 * computeState against the allowed direction. Most transitions pass through dispatchState, which
 * refreshes the shared startPoint, translation and velocity fields before dispatching. After Ended
 * or Failed, touches change nothing until onReset returns the state to Possible.
 */
package app.gesture;

import android.graphics.PointF;

import java.util.Collection;

public class PanGestureRecognizer extends Gesture {

    /**
     * Current lifecycle position, advanced by onTouches and set back to Possible by onReset.
     */
    public GestureState state;
    public Direction direction;
    /**
     * When true, a Down in the Possible state begins the pan at once, skipping the threshold
     * check.
     */
    public boolean canStart;
    /**
     * Minimum distance in touch coordinates from the first sample before a Move can begin the pan;
     * computeState compares it squared.
     */
    public float threshold;

    /**
     * startPoint, translation and velocity are reused objects rewritten by each dispatchState
     * call, so readers see the latest values.
     */
    public final PointF startPoint = new PointF();
    public final PointF translation = new PointF();
    public final PointF velocity = new PointF();

    /**
     * Defaults: Possible, movement in both axes, no immediate start on Down, threshold 25.
     */
    public PanGestureRecognizer() {
        this.state = GestureState.Possible;
        this.direction = Direction.Dual;
        this.canStart = false;
        this.threshold = 25f;
    }

    @Override
    public void onTouches(MotionPointer motionPointer, Collection<MotionPointer> motionPointers) {
        // Only a single pointer with a single tap is tracked
        if (motionPointers.size() > 1 || motionPointer.getTapCount() > 1) {
            return;
        }

        switch (motionPointer.getAction()) {
            case Down:
                // Without canStart a Down does nothing, and only a Move past the threshold can
                // begin the pan.
                if (state == GestureState.Possible && canStart) {
                    state = GestureState.Began;
                    dispatchState(motionPointer, GestureState.Began);
                }
                break;

            case Move: {
                GestureState currentState;

                switch (state) {
                    case Possible:
                        currentState = computeState(motionPointer, direction, threshold);

                        // A Failed result from computeState is stored and dispatched too; after
                        // that, Move has no case to act on.
                        if (currentState != GestureState.Possible) {
                            state = currentState;
                            dispatchState(motionPointer, currentState);
                        }

                        break;

                    // The first Move after Began always reports Changed, so Began is reported for
                    // a single event.
                    case Began: {
                        state = GestureState.Changed;

                        dispatchState(motionPointer, GestureState.Changed);
                        break;
                    }

                    case Changed:
                        // A pressure reading below 0.15 while this is the sole tracked pointer is
                        // treated as a lift and ends the pan.
                        if (motionPointers.size() == 1 && motionPointers.contains(motionPointer) && motionPointer.getCurrent().getPressure() < 0.15f) {
                            state = GestureState.Ended;
                            dispatchState(motionPointer, GestureState.Ended);
                        } else {
                            dispatchState(motionPointer, GestureState.Changed);
                        }
                        break;
                }
                break;
            }

            case Up:
                // Up and Cancel act only when this pointer is the sole one in the collection; in
                // Possible, Ended or Failed they do nothing.
                if (motionPointers.size() == 1 && motionPointers.contains(motionPointer)) {
                    switch (state) {
                        case Began:
                        case Changed:
                            state = GestureState.Ended;
                            dispatchState(motionPointer, GestureState.Ended);
                            break;
                    }
                }
                break;

            case Cancel:
                if (motionPointers.size() == 1 && motionPointers.contains(motionPointer)) {
                    switch (state) {
                        case Began:
                        case Changed:
                            state = GestureState.Failed;
                            // Cancelling skips dispatchState, so startPoint, translation and
                            // velocity keep their last values; the event carries the first
                            // sample's position, not the current one.
                            MotionPointer.PointerSample current = motionPointer.getCurrent();
                            MotionPointer.PointerSample first = motionPointer.getFirst();
                            long timestamp = current.getTime();
                            PointF location = new PointF(first.getX(), first.getY());
                            dispatchEvent(new FailedScaleEvent(this, timestamp, location));
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onReset() {
        // Only the state is reset; direction, canStart, threshold and the reused point fields keep
        // their values.
        state = GestureState.Possible;
    }

    @Override
    public boolean allowsStartWith(Gesture g) {
        // Refuses to run alongside an instance of PanRecognizer or LongPressRecognizer; any other
        // gesture may start with it.
        return !(g instanceof PanRecognizer) && !(g instanceof LongPressRecognizer);
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setCanStart(boolean canStart) {
        this.canStart = canStart;
    }

    /**
     * Takes an int but stores it in the float threshold.
     */
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /**
     * The state argument is what the event reports; callers have already written the state field
     * before calling.
     */
    public final void dispatchState(MotionPointer motionPointer, GestureState state) {
        MotionPointer.PointerSample current = motionPointer.getCurrent();
        MotionPointer.PointerSample first = motionPointer.getFirst();
        MotionPointer.PointerSample previous = motionPointer.getPrevious();
        long timestamp = current.getTime();
        startPoint.set(first.getX(), first.getY());
        PointF translation = computeTranslation(current, first, direction);
        long tdiff = timestamp - previous.getTime();

        // Velocity per second since the previous sample
        if (tdiff > 0L) {
            // Example: a 12-unit move in x over 8 ms gives 12 * 1000 / 8 = 1500 units per second.
            float vx = (current.getX() - previous.getX()) * 1000;
            float vy = (current.getY() - previous.getY()) * 1000;
            velocity.set(vx / tdiff, vy / tdiff);
        } else {
            // Two samples with the same time would divide by zero, so velocity is reported as
            // zero.
            velocity.set(0, 0);
        }

        // The event receives the shared translation object; no copy is made here.
        dispatchEvent(new UpdatedScaleEvent(this, state, timestamp, translation));
    }

    /**
     * Measures from the first sample to the current one and zeroes the axis the direction
     * excludes; the result is written into the translation field, which is also returned.
     */
    public final PointF computeTranslation(MotionPointer.PointerSample current, MotionPointer.PointerSample first, Direction direction) {
        switch (direction) {
            case VerticalOnly: {
                float ty = current.getY() - first.getY();
                translation.set(0, ty);
                break;
            }
            case HorizontalOnly: {
                float tx = current.getX() - first.getX();
                translation.set(tx, 0);
                break;
            }
            case Dual: {
                float tx = current.getX() - first.getX();
                float ty = current.getY() - first.getY();
                translation.set(tx, ty);
                break;
            }
        }

        return translation;
    }

    /**
     * Stays Possible while the squared distance from the first sample is below threshold squared,
     * which avoids a square root. Past that, a single-axis direction begins only if the movement
     * leans toward that axis; otherwise it fails. Example with threshold 25: (20, 10) gives 500 <
     * 625 and stays Possible; (30, 10) gives 1000, which begins in Dual or HorizontalOnly but
     * fails in VerticalOnly.
     */
    public static GestureState computeState(MotionPointer motionPointer, Direction direction, float threshold) {
        switch (direction) {
            case Dual: {
                MotionPointer.PointerSample current = motionPointer.getCurrent();
                MotionPointer.PointerSample first = motionPointer.getFirst();
                float tx = current.getX() - first.getX();
                float ty = current.getY() - first.getY();
                return (tx * tx + ty * ty < threshold * threshold) ? GestureState.Possible : GestureState.Began;
            }

            case VerticalOnly: {
                MotionPointer.PointerSample current = motionPointer.getCurrent();
                MotionPointer.PointerSample first = motionPointer.getFirst();
                float tx = current.getX() - first.getX();
                float ty = current.getY() - first.getY();

                if (tx * tx + ty * ty < threshold * threshold) {
                    return GestureState.Possible;
                }

                // A tie, where |tx| equals |ty|, fails in both single-axis modes.
                return (Math.abs(tx) < Math.abs(ty)) ? GestureState.Began : GestureState.Failed;
            }

            case HorizontalOnly: {
                MotionPointer.PointerSample current = motionPointer.getCurrent();
                MotionPointer.PointerSample first = motionPointer.getFirst();
                float tx = current.getX() - first.getX();
                float ty = current.getY() - first.getY();

                if (tx * tx + ty * ty < threshold * threshold) {
                    return GestureState.Possible;
                }

                return (Math.abs(tx) > Math.abs(ty)) ? GestureState.Began : GestureState.Failed;
            }

            default:
                return GestureState.Failed;
        }
    }

    /**
     * Returns the live field, not a snapshot, so later dispatches change what the caller holds.
     */
    public static PointF getStartPoint(PanGestureRecognizer recognizer) {
        return recognizer.startPoint;
    }

    public interface Locatable extends GestureEvent {
        PointF getLocation();

        PointF getVelocity();
    }

    /**
     * Limits which axes count both for starting the pan and for the reported translation.
     */
    public enum Direction {
        Dual,
        HorizontalOnly,
        VerticalOnly
    }
}
