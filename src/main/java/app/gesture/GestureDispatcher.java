/*
 * Turns raw Android MotionEvents into per-pointer Down, Move, Up and Cancel updates, and counts
 * repeated taps. onTouchEvent keeps a TrackedPointer for each pointer id in pointers and records
 * new samples with updatePointer. It marks each changed pointer active, and notifyPointer and
 * dispatchPointers pass active pointers to the listener and then clear the flag. When a pointer
 * lifts close to where it started, schedulePress leaves a PendingPress behind for timeout
 * milliseconds. A later down within touchSlop of that press consumes it through findPendingPress
 * and takes the next tap count, while TapTimeoutTask, posted on MainThread.handler, drops the
 * press through firePressTimeout and cancelPress.
 */
package app.gesture;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class GestureDispatcher {
    /**
     * Keyed by MotionEvent pointer id. Every value put here is a TrackedPointer, and the casts in
     * onTouchEvent and dispatchPointers depend on that.
     */
    public final HashMap<Integer, MotionPointer> pointers;

    /**
     * Lifted presses that another tap may still continue. Each one stays until a nearby down
     * consumes it, its timeout runs, or ACTION_CANCEL clears the set.
     */
    public final HashSet<PendingPress> pendingPresses;

    public GestureListener listener;

    /**
     * Milliseconds a press stays pending, counted on the SystemClock.uptimeMillis clock that
     * postAtTime uses.
     */
    public long timeout;

    /**
     * Radius in event coordinate units, always compared squared, so the default 25 allows a
     * squared distance of up to 625.
     */
    public float touchSlop;

    public GestureDispatcher() {
        this(null);
    }

    /**
     * Static hook run by TapTimeoutTask: an expired press is simply dropped, so later downs near
     * it start again at tap count 1.
     */
    public static void firePressTimeout(GestureDispatcher dispatcher, PendingPress pending) {
        dispatcher.cancelPress(pending);
    }

    public GestureDispatcher(GestureListener listener) {
        this.timeout = 300L;
        this.touchSlop = 25.0f;
        this.pointers = new HashMap<Integer, MotionPointer>();
        this.pendingPresses = new HashSet<PendingPress>();
        this.listener = listener;
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setTouchSlop(float touchSlop) {
        this.touchSlop = touchSlop;
    }

    /**
     * Pointer state carries from one call to the next, so this must see every event of a gesture,
     * in order.
     */
    public void onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                // A new gesture has started while older pointers are still tracked. Each pointer
                // still in progress is reported once as Cancel before the map is emptied.
                for (Map.Entry<Integer, MotionPointer> slot : pointers.entrySet()) {
                    TrackedPointer pointer = (TrackedPointer)(slot.getValue());
                    switch (pointer.getAction()) {
                        case Up:
                        case Cancel:
                            // already inactive, do nothing
                            break;
                        case Down:
                        case Move:
                        default:
                            // cancel pointers that are still in progress
                            pointer.setAction(MotionPointer.PointerAction.Cancel);
                            pointer.setActive(true);
                            break;
                    }
                }
                dispatchPointers();
                // The case then falls through, so the first finger is created exactly like an
                // additional one.
                pointers.clear();
            }
            /* fallthrough */
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The pointer index is packed into the action bits; masking and shifting gives the
                // index of the pointer that went down.
                int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                    >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int id = event.getPointerId(index);
                // A pending press near this down is removed from the set and its count continues:
                // the first tap gets 1, and a quick second tap near it gets 2.
                PendingPress pendingPress = findPendingPress(event.getX(index), event.getY(index));
                int tapCount = (pendingPress != null)? pendingPress.tapCount: 0;
                TrackedPointer pointer = new TrackedPointer(id,
                        MotionPointer.PointerAction.Down, tapCount + 1,
                        event.getX(index), event.getY(index), event.getPressure(index),
                        event.getEventTime());
                pointers.put(id, pointer);
                // The new pointer is reported at once on its own, not through dispatchPointers.
                notifyPointer(pointer);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); ++i) {
                    int id = event.getPointerId(i);
                    // Ids the map does not hold, such as pointers that went down before a cancel,
                    // are skipped.
                    TrackedPointer pointer = (TrackedPointer)(pointers.get(id));
                    if (pointer != null) {
                        switch (pointer.getAction()) {
                            case Down:
                            case Move:
                                // Only a real change in position or pressure turns the pointer
                                // into Move and gets it reported; identical samples produce no
                                // callback.
                                if (updatePointer(pointer, event, i)) {
                                    pointer.setAction(MotionPointer.PointerAction.Move);
                                    pointer.setActive(true);
                                }
                                break;
                            case Up:
                            case Cancel:
                                // already inactive, do nothing
                            default:
                                break;
                        }
                    }
                }
                dispatchPointers();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                    >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = event.getPointerId(index);
                // The pointer is removed before it is reported, so the collection given to the
                // listener already leaves it out while it arrives as Up.
                TrackedPointer pointer = (TrackedPointer)(pointers.remove(pointerId));
                if (pointer != null) {
                    switch (pointer.getAction()) {
                        case Down:
                        case Move:
                            updatePointer(pointer, event, index);
                            pointer.setAction(MotionPointer.PointerAction.Up);
                            pointer.setActive(true);
                            notifyPointer(pointer);
                            break;
                        case Up:
                        case Cancel:
                            // already inactive, do nothing
                        default:
                            break;
                    }
                    // Called for every removed pointer whatever its state; schedulePress decides
                    // from the distance travelled.
                    schedulePress(pointer);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Takes the final sample of each remaining pointer; the next loop settles the
                // action.
                for (int i = 0; i < event.getPointerCount(); ++i) {
                    int id = event.getPointerId(i);
                    TrackedPointer pointer = (TrackedPointer)(pointers.get(id));
                    if (pointer != null) {
                        switch (pointer.getAction()) {
                            case Down:
                            case Move:
                                if (updatePointer(pointer, event, i)) {
                                    pointer.setActive(true);
                                }
                                break;
                            case Up:
                            case Cancel:
                                // already inactive, do nothing
                            default:
                                break;
                        }
                    }
                }
                // Every pointer still down or moving ends as Up in the same dispatch, including
                // those whose sample did not change.
                for (Map.Entry<Integer, MotionPointer> slot : pointers.entrySet()) {
                    TrackedPointer pointer = (TrackedPointer)(slot.getValue());
                    switch (pointer.getAction()) {
                        case Down:
                        case Move:
                            pointer.setAction(MotionPointer.PointerAction.Up);
                            pointer.setActive(true);
                            break;
                        case Up:
                        case Cancel:
                            // already inactive, do nothing
                        default:
                            break;
                    }
                }
                dispatchPointers();
                // Presses are scheduled after the dispatch and before the clear, so each lifted
                // pointer can leave a pending press.
                for (Map.Entry<Integer, MotionPointer> slot : pointers.entrySet()) {
                    MotionPointer pointer = slot.getValue();
                    schedulePress(pointer);
                }
                pointers.clear();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                for (Map.Entry<Integer, MotionPointer> slot : pointers.entrySet()) {
                    TrackedPointer pointer = (TrackedPointer)(slot.getValue());
                    switch (pointer.getAction()) {
                        case Up:
                        case Cancel:
                            // already inactive, do nothing
                            break;
                        case Down:
                        case Move:
                        default:
                            // cancel pointers that are still in progress
                            pointer.setAction(MotionPointer.PointerAction.Cancel);
                            pointer.setActive(true);
                            break;
                    }
                }
                dispatchPointers();
                pointers.clear();
                // A cancelled gesture also forgets pending presses, so the next touch starts at
                // tap count 1.
                pendingPresses.clear();
                break;
            }
            // These actions carry no tracked pointer state and are ignored.
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_SCROLL:
            case MotionEvent.ACTION_HOVER_ENTER:
            case MotionEvent.ACTION_HOVER_EXIT:
                break;
        }

    }

    /**
     * With no listener set, the active flag is left on until the next dispatchPointers clears it.
     */
    public final void notifyPointer(TrackedPointer pointer) {
        if (listener != null) {
            // The collection is an unmodifiable view of the map, not a copy, so it shows later
            // changes to the map.
            listener.onPointerUpdate(pointer, Collections.unmodifiableCollection(pointers.values()));
            pointer.setActive(false);
        }
    }

    /**
     * Reports each active pointer in the map's iteration order, which HashMap leaves unspecified.
     * The flag is cleared after reporting, so the same change is never reported twice.
     */
    public final void dispatchPointers() {
        if (listener != null) {
            for (Map.Entry<Integer, MotionPointer> slot : pointers.entrySet()) {
                TrackedPointer pointer = (TrackedPointer)(slot.getValue());
                if (pointer.isActive()) {
                    listener.onPointerUpdate(pointer,
                            Collections.unmodifiableCollection(pointers.values()));
                    pointer.setActive(false);
                }
            }
        } else {
            // Without a listener the flags are still cleared, so old changes do not surface once a
            // listener is set.
            for (Map.Entry<Integer, MotionPointer> slot : pointers.entrySet()) {
                TrackedPointer pointer = (TrackedPointer)(slot.getValue());
                pointer.setActive(false);
            }
        }
    }

    public final void schedulePress(MotionPointer pointer) {
        float endX = pointer.getCurrent().getX();
        float endY = pointer.getCurrent().getY();
        float beginX = pointer.getFirst().getX();
        float beginY = pointer.getFirst().getY();
        float dx = endX - beginX;
        float dy = endY - beginY;
        // Compared squared to avoid a square root. With touchSlop 25, a move of (15, 20) gives 625
        // and counts as a press; (20, 20) gives 800 and does not.
        float dist = (dx * dx) + (dy * dy);
        if (dist <= (touchSlop * touchSlop)) {
            PendingPress pending = new PendingPress();
            pending.tapCount = pointer.getTapCount();
            // The press sits where the pointer lifted, which is where findPendingPress looks for
            // the next tap.
            pending.startX = endX;
            pending.startY = endY;
            pending.timeoutTask = new TapTimeoutTask(this, pending);
            MainThread.handler.postAtTime(pending.timeoutTask,
                    SystemClock.uptimeMillis() + timeout);
            pendingPresses.add(pending);
        }
    }

    /**
     * Returns the first pending press, in set order, that lies within touchSlop of the point, or
     * null if there is none.
     */
    public final PendingPress findPendingPress(float x, float y) {
        for (PendingPress pending : pendingPresses) {
            float dx = x - pending.startX;
            float dy = y - pending.startY;
            float dist = (dx * dx) + (dy * dy);
            if (dist <= (touchSlop * touchSlop)) {
                // The removal inside the for-each is followed at once by return, so iteration
                // never continues over the changed set.
                pendingPresses.remove(pending);
                return pending;
            }
        }
        return null;
    }

    /**
     * Accepts null and presses whose task was already cleared. removeCallbacks stops a timeout
     * that has not run yet.
     */
    public final void cancelPress(PendingPress pending) {
        if (pending != null) {
            if (pending.timeoutTask != null) {
                MainThread.handler.removeCallbacks(pending.timeoutTask);
                pending.timeoutTask = null;
            }
            pendingPresses.remove(pending);
        }
    }

    /**
     * Returns true only when x, y or pressure differ exactly from the current sample. In that case
     * all four fields, time included, are recorded, each moving the old current value into
     * previous; with no change, time is not recorded either.
     */
    public static boolean updatePointer(TrackedPointer pointer, MotionEvent event, int index) {
        float x = event.getX(index);
        float y = event.getY(index);
        float pressure = event.getPressure(index);

        MotionPointer.PointerSample current = pointer.getCurrent();
        if (!(current.getX() == x && current.getY() == y && current.getPressure() == pressure)) {
            long time = event.getEventTime();
            pointer.recordX(x);
            pointer.recordY(y);
            pointer.recordPressure(pressure);
            pointer.recordTime(time);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tap count and lift position of a released press, plus the timeout task posted for it.
     */
    static class PendingPress {
        public float startX;
        public float startY;
        public int tapCount;
        public Runnable timeoutTask;
    }

    /**
     * The listener receives this object as a MotionPointer and sees the same instance change from
     * call to call.
     */
    private static class TrackedPointer implements MotionPointer {
        public int id;
        /**
         * Set when the pointer has changed and the change has not yet been reported.
         */
        public boolean active;
        public int tapCount;
        public MotionPointer.PointerAction action;
        /**
         * start keeps the down sample for the pointer's whole life; previous and current shift on
         * each record call.
         */
        public final SampleRecord start = new SampleRecord();
        public final SampleRecord previous = new SampleRecord();
        public final SampleRecord current = new SampleRecord();

        public TrackedPointer(int id, PointerAction action, int tapCount,
                float x, float y, float pressure, long time) {
            this.id = id;
            this.action = action;
            this.tapCount = tapCount;
            this.start.posX = x;
            this.previous.posX = x;
            this.current.posX = x;
            this.start.posY = y;
            this.previous.posY = y;
            this.current.posY = y;
            this.start.pressure = pressure;
            this.previous.pressure = pressure;
            this.current.pressure = pressure;
            this.start.time = time;
            this.previous.time = time;
            this.current.time = time;
            // A new pointer starts active, but when a listener is set, notifyPointer reports it
            // and clears the flag straight away.
            this.active = true;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public PointerAction getAction() {
            return action;
        }

        @Override
        public int getTapCount() {
            return tapCount;
        }

        @Override
        public PointerSample getFirst() {
            return start;
        }

        @Override
        public PointerSample getPrevious() {
            return previous;
        }

        @Override
        public PointerSample getCurrent() {
            return current;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public boolean isActive() {
            return active;
        }

        public void setAction(PointerAction action) {
            this.action = action;
        }

        /**
         * Each record call shifts only one field, so updatePointer calls all four to keep previous
         * a whole sample.
         */
        public void recordX(float x) {
            previous.posX = current.posX;
            current.posX = x;
        }

        public void recordY(float y) {
            previous.posY = current.posY;
            current.posY = y;
        }

        public void recordPressure(float pressure) {
            previous.pressure = current.pressure;
            current.pressure = pressure;
        }

        public void recordTime(long time) {
            previous.time = current.time;
            current.time = time;
        }
    }

    /**
     * Holder for one sample; TrackedPointer writes its fields directly.
     */
    private static class SampleRecord implements MotionPointer.PointerSample {
        public float posX;
        public float posY;
        public long time;
        public float pressure;

        @Override
        public float getX() {
            return posX;
        }

        @Override
        public float getY() {
            return posY;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public float getPressure() {
            return pressure;
        }
    }

    public interface GestureListener {
        /**
         * changed is the pointer just updated. active is a read-only view of every pointer in the
         * map, including ones being reported as Up or Cancel during ACTION_UP and ACTION_CANCEL.
         */
        public void onPointerUpdate(MotionPointer changed, Collection<MotionPointer> active);
    }
}
