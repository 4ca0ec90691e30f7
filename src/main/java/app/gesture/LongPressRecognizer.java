/*
 * Recognizes a single finger held still for timeoutMillis. A Down arms a LongPressTimeout on the
 * shared scheduler; moving beyond allowableMovement or adding a second finger before it fires
 * fails the press, and lifting early cancels it without an event. When the timer fires while still
 * Possible the press begins, after which moves emit Changed with accumulated movement, Up emits
 * Ended and Cancel emits Failed. Per-pointer timers live in pointers, and onReset cancels them
 * all.
 */
package app.gesture;

import android.graphics.PointF;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LongPressRecognizer extends Gesture {
    /**
     * An event provided to listeners of this recognizer.
     */
    public static interface LongPressEvent extends GestureEvent {
        // Location where the triggering touch started.
        PointF getLocation();

        // Accumulated movement of the triggering touch since the press began.
        PointF getPreviousLocation();
    }

    /**
     * A null timeoutTask on an entry still in pointers means its timer has fired, which the Move,
     * Up and Cancel cases test to pick their branch.
     */
    private static class PendingPress {
        public final PointF startLocation = new PointF();
        public Runnable timeoutTask;
    }

    public GestureState state = GestureState.Possible;
    public float allowableMovement = 25.0f;
    public long timeoutMillis = 500;
    /**
     * Keyed by pointer id; an entry lives from Down until Up, Cancel or reset.
     */
    public final HashMap<Integer, PendingPress> pointers = new HashMap<Integer, PendingPress>();
    public final PointF totalMovement = new PointF();

    public static void triggerTimeout(LongPressRecognizer r, int pointerId, long timestamp) {
        r.firePressTimeout(pointerId, timestamp);
    }

    @Override
    public boolean allowsStartWith(Gesture gesture) {
        // GestureArena reads this false result as: a beginning long press does not suppress or
        // reset a PanRecognizer.
        return !(gesture instanceof PanRecognizer);
    }

    @Override
    public void onTouches(MotionPointer changePointer, Collection<MotionPointer> touchPointers) {
        // Any multi-touch fails the press at once, before the action is examined.
        if (touchPointers.size() > 1) {
            state = GestureState.Failed;
            notifyFailed(changePointer);
            return;
        }

        switch (changePointer.getAction()) {
            case Down:
                int pointerId = changePointer.getId();
                PendingPress pressData = pointers.get(pointerId);
                // A repeated Down for the same id replaces the old timer instead of leaving two
                // armed.
                if (pressData != null) {
                    MainThread.defaultScheduler.cancel(pressData.timeoutTask);
                    pressData.timeoutTask = null;
                } else {
                    pressData = new PendingPress();
                }

                MotionPointer.PointerSample down = changePointer.getCurrent();
                pressData.startLocation.set(down.getX(), down.getY());

                // Example: a Down at time 1000 with the default 500 arms the timer for 1500, which
                // Handler.postAtTime reads on the uptime clock.
                long timeoutTime = down.getTime() + timeoutMillis;
                pressData.timeoutTask = new LongPressTimeout(this, pointerId, timeoutTime);
                MainThread.defaultScheduler.scheduleAt(pressData.timeoutTask, timeoutTime);

                pointers.put(pointerId, pressData);
                break;

            case Move:
                pointerId = changePointer.getId();
                pressData = pointers.get(pointerId);
                if (pressData == null) {
                    // Ignore the move event.
                } else if (pressData.timeoutTask != null) {
                    // Before the timer fires, drifting past the slop fails the press; the entry
                    // and timer stay, but firePressTimeout will not begin a press that is no
                    // longer Possible.
                    if (!isWithinSlop(changePointer, allowableMovement)) {
                        state = GestureState.Failed;
                        notifyFailed(changePointer);
                    }
                } else if (state == GestureState.Began || state == GestureState.Changed) {
                    // Changed
                    state = GestureState.Changed;
                    MotionPointer.PointerSample previous = changePointer.getPrevious();
                    MotionPointer.PointerSample current = changePointer.getCurrent();
                    // Movement accumulates only after the press began, as the delta between this
                    // sample and the previous one.
                    totalMovement.x += current.getX() - previous.getX();
                    totalMovement.y += current.getY() - previous.getY();
                    notifyUpdate(changePointer, GestureState.Changed);
                }
                break;

            case Up:
                pointerId = changePointer.getId();
                pressData = pointers.remove(pointerId);
                if (pressData == null) {
                    // Ignore the up event.
                } else if (pressData.timeoutTask != null) {
                    // There's a timeout pending for this touch. Cancel the timeout.
                    MainThread.defaultScheduler.cancel(pressData.timeoutTask);
                    // An Up before the timer fires ends the press quietly: no event is sent and
                    // the state stays Possible.
                    pressData.timeoutTask = null;
                } else if (state == GestureState.Began || state == GestureState.Changed) {
                    state = GestureState.Ended;
                    MotionPointer.PointerSample previous = changePointer.getPrevious();
                    MotionPointer.PointerSample current = changePointer.getCurrent();
                    // The last step is added before Ended is sent, so listeners see the full
                    // movement.
                    totalMovement.x += current.getX() - previous.getX();
                    totalMovement.y += current.getY() - previous.getY();
                    notifyUpdate(changePointer, GestureState.Ended);
                }
                break;

            case Cancel:
                pointerId = changePointer.getId();
                pressData = pointers.remove(pointerId);
                if (pressData == null) {
                    // Ignore the cancel event.
                } else if (pressData.timeoutTask != null) {
                    // There's a timeout pending for this touch. Cancel the timeout.
                    MainThread.defaultScheduler.cancel(pressData.timeoutTask);
                    pressData.timeoutTask = null;
                } else if (state == GestureState.Began || state == GestureState.Changed) {
                    state = GestureState.Failed;
                    notifyFailed(changePointer);
                }
                break;

            default:
                // Ignore this event.
                break;
        }
    }

    @Override
    public void onReset() {
        state = GestureState.Possible;

        // Cancel all pending timers.
        for (Iterator<Map.Entry<Integer, PendingPress>> i = pointers.entrySet().iterator(); i.hasNext(); ) {
            // Cancelling here keeps armed timers from reaching firePressTimeout after the reset.
            MainThread.defaultScheduler.cancel(i.next().getValue().timeoutTask);
        }

        pointers.clear();
        totalMovement.set(0, 0);
    }

    public void setAllowableMovement(float allowableMovement) {
        this.allowableMovement = allowableMovement;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Compares the pointer's current sample with its first by squared distance, avoiding a square
     * root. Example: moving 15 right and 20 down gives 225 + 400 = 625, equal to 25 squared, so it
     * is still within the default slop.
     */
    public static boolean isWithinSlop(MotionPointer pointer, float allowableMovement) {
        MotionPointer.PointerSample down = pointer.getCurrent();
        MotionPointer.PointerSample squared = pointer.getFirst();
        float dx = down.getX() - squared.getX();
        float dy = down.getY() - squared.getY();
        return (dx * dx) + (dy * dy) <= (allowableMovement * allowableMovement);
    }

    public final void firePressTimeout(int pointerId, long timestamp) {
        PendingPress pressData = pointers.get(pointerId);
        // No entry means the touch was lifted, cancelled or reset before the timer ran.
        if (pressData == null) {
            return;
        }

        if (pressData.timeoutTask != null) {
            MainThread.defaultScheduler.cancel(pressData.timeoutTask);
            // Clearing the task marks the press as timed out, switching later Move and Up handling
            // to their began branches.
            pressData.timeoutTask = null;
        }

        // Copies keep the event from changing when the recognizer's own fields are updated later.
        PointF startLocation = new PointF(pressData.startLocation.x, pressData.startLocation.y);
        PointF previousLocation = new PointF(totalMovement.x, totalMovement.y);
        if (state == GestureState.Possible) {
            state = GestureState.Began;
            // The timestamp is the scheduled time carried by LongPressTimeout, not when the
            // runnable actually ran.
            dispatchEvent(new BeganLongPressEvent(this, timestamp, startLocation, previousLocation));
        }
    }

    public final void notifyUpdate(MotionPointer changePointer, GestureState updateState) {
        MotionPointer.PointerSample up = changePointer.getCurrent();
        MotionPointer.PointerSample down = changePointer.getFirst();
        long timestamp = up.getTime();
        // location is the pointer's first sample, where the touch went down, while the time is the
        // current sample's.
        PointF startLocation = new PointF(down.getX(), down.getY());
        PointF previousLocation = new PointF(totalMovement.x, totalMovement.y);
        dispatchEvent(new UpdatedLongPressEvent(this, updateState, timestamp, startLocation, previousLocation));
    }

    public final void notifyFailed(MotionPointer changePointer) {
        MotionPointer.PointerSample up = changePointer.getCurrent();
        MotionPointer.PointerSample down = changePointer.getFirst();
        long timestamp = up.getTime();
        PointF startLocation = new PointF(down.getX(), down.getY());
        dispatchEvent(new FailedLongPressEvent(this, timestamp, startLocation));
    }
}
