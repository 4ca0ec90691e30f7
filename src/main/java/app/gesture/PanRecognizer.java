/*
 * Recognizes a two-finger pan. It begins when a Down leaves exactly two pointers, emits Changed on
 * moves while two are down, and ends when a Down or Up leaves a count other than two after it has
 * changed; other Ups and any other action fail it. notifyWithTouches records each tracked
 * pointer's current position and its movement from its first sample into shared arrays that
 * UpdatedPanEvent exposes.
 */
package app.gesture;

import android.graphics.PointF;

import java.util.Collection;
import java.util.Iterator;

public class PanRecognizer extends Gesture {
    public static interface PanEvent extends GestureEvent {
        PointF[] getTouchLocations();
    }

    public GestureState state = GestureState.Possible;
    /**
     * Despite the name, these hold the current positions at the last update; both arrays are
     * overwritten in place and onReset leaves them as they are.
     */
    public final PointF[] startLocations = { new PointF(), new PointF() };
    public final PointF[] movements = { new PointF(), new PointF() };

    public static PointF[] getStartLocations(PanRecognizer r) {
        return r.startLocations;
    }

    @Override
    public boolean allowsStartWith(Gesture gesture) {
        // Keeps a beginning pan from suppressing long presses or PanGestureRecognizer instances in
        // GestureArena.
        return !(gesture instanceof LongPressRecognizer) && !(gesture instanceof PanGestureRecognizer);
    }

    @Override
    public void onTouches(MotionPointer changePointer, Collection<MotionPointer> pointers) {
        switch (changePointer.getAction()) {
            case Down:
                // A Down while Began changes nothing, since only Possible and Changed are handled.
                switch (state) {
                    case Possible:
                        // Only possible with exactly two pointers down.
                        if (pointers.size() == 2) {
                            notifyWithTouches(pointers, GestureState.Began);
                        }
                        break;

                    case Changed:
                        // Touch No. 3 down. End current pan.
                        if (pointers.size() != 2) {
                            notifyWithTouches(pointers, GestureState.Ended);
                        }
                        break;
                }
                break;

            case Move:
                if (state == GestureState.Began || state == GestureState.Changed) {
                    if (pointers.size() == 2) {
                        state = GestureState.Changed;
                        notifyWithTouches(pointers, GestureState.Changed);
                    }
                }
                break;

            case Up:
                // Every Up except one from Changed that leaves a count other than two fails the
                // pan, including lifting a lone finger in Possible.
                if (state == GestureState.Changed && pointers.size() != 2) {
                    notifyWithTouches(pointers, GestureState.Ended);
                } else {
                    notifyFailed(changePointer.getCurrent().getTime());
                }
                break;

            default:
                notifyFailed(changePointer.getCurrent().getTime());
                break;
        }
    }

    @Override
    public void onReset() {
        state = GestureState.Possible;
    }

    public final void notifyWithTouches(Collection<MotionPointer> pointers, GestureState newState) {
        state = newState;

        // Pickup start and movement data.
        int i = 0;
        for (Iterator<MotionPointer> j = pointers.iterator(); j.hasNext(); ) {
            MotionPointer pointer = j.next();
            MotionPointer.PointerSample current = pointer.getCurrent();
            MotionPointer.PointerSample start = pointer.getFirst();
            startLocations[i].set(current.getX(), current.getY());
            movements[i].set(current.getX() - start.getX(), current.getY() - start.getY());
            i++;

            if (i == 2) {
                // Only the first two pointers are tracked.
                break;
            }
        }

        // Pickup timestamp data.
        long timestamp = pointers.iterator().next().getCurrent().getTime();

        // The timestamp came from the first pointer's current sample, so pointers must not be
        // empty.
        dispatchEvent(new UpdatedPanEvent(this, newState, timestamp));
    }

    public final void notifyFailed(long timestamp) {
        // Failure is reported on every call, even when already Failed; a GestureArena holding this
        // pan then resets it to Possible.
        state = GestureState.Failed;
        dispatchEvent(new FailedPanEvent(this, timestamp));
    }
}
