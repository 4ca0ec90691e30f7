/*
 * Turns MotionEvents into Pointer objects and reports each changed pointer to the TouchListener,
 * together with an unmodifiable view of all tracked pointers. Every handler updates samples and
 * actions and flags the changed pointers active; dispatchPointer or notifyPointers then deliver
 * them and clear the flag. A pointer released with little movement becomes a TapCandidate for 300
 * ms. A new touch landing within 25 px of a candidate consumes it and gets the candidate's count
 * plus one, so getPointerCount is a chain count of quick nearby taps rather than a number of
 * fingers.
 */
package gesture.recognizer;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class TouchDispatcher {

    /**
     * Released touches that may still start a chain; membership is by identity, since TapCandidate
     * defines no equals.
     */
    public final HashSet<TapCandidate> pendingTaps = new HashSet<>();
    public TouchListener listener;
    /**
     * Tracked pointers keyed by MotionEvent pointer id: ACTION_DOWN, ACTION_UP and ACTION_CANCEL
     * clear the map, while ACTION_POINTER_UP removes a single entry.
     */
    public final HashMap<Integer, Pointer> pointers = new HashMap<>();

    public TouchDispatcher(TouchListener listener) {
        this.listener = listener;
    }

    public TouchDispatcher() {
        this(null);
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int pointerId;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Pointers still tracked and not ended when a new ACTION_DOWN arrives are reported
                // as Cancel before the map is cleared for the new gesture.
                for (Map.Entry<Integer, Pointer> entry : pointers.entrySet()) {
                    TouchPointer pointer = (TouchPointer) entry.getValue();
                    Pointer.PointerAction pointerAction = pointer.getAction();
                    if (pointerAction != Pointer.PointerAction.Up && pointerAction != Pointer.PointerAction.Cancel) {
                        pointer.setAction(Pointer.PointerAction.Cancel);
                        pointer.setActive(true);
                    }
                }
                notifyPointers();
                pointers.clear();
                int actionIdx = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                pointerId = event.getPointerId(actionIdx);
                // Example: a release at (200, 300) left a candidate with count 1. A touch at (210,
                // 310) is 100 + 100 = 200 <= 625 away, so it consumes that candidate and starts
                // with count 2; with no candidate in range the count is 1.
                TapCandidate pendingTap = findTapNear(event.getX(actionIdx), event.getY(actionIdx));
                int pointerCount = (pendingTap != null ? 1 + pendingTap.pointerCount : 1);
                TouchPointer pointer = new TouchPointer(pointerId, Pointer.PointerAction.Down, pointerCount, event.getX(actionIdx), event.getY(actionIdx), event.getPressure(actionIdx), event.getEventTime());
                pointers.put(pointerId, pointer);
                // The new pointer is put in the map before dispatch, so the listener also sees it
                // in the collection.
                dispatchPointer(pointer);
            } break;
            case MotionEvent.ACTION_MOVE: {
                for (int idx = 0; idx < event.getPointerCount(); idx += 1) {
                    pointerId = (event.getPointerId(idx));
                    TouchPointer pointer = (TouchPointer) pointers.get(pointerId);

                    // Untracked ids are skipped, and so are pointers that have already ended.
                    if (pointer == null) continue;

                    Pointer.PointerAction pointerAction = pointer.getAction();
                    if (pointerAction == Pointer.PointerAction.Up || pointerAction == Pointer.PointerAction.Cancel) continue;

                    // Only pointers whose position or pressure actually changed become Move and
                    // are reported; unchanged ones keep their previous action.
                    if (updatePointer(pointer, event, idx)) {
                        pointer.setAction(Pointer.PointerAction.Move);
                        pointer.setActive(true);
                    }
                }

                notifyPointers();

            } break;
            case MotionEvent.ACTION_UP:
                // Final samples are recorded first, and a pointer is flagged here only if its
                // sample changed; the next loop marks every pointer that has not ended as Up and
                // flags it anyway.
                for (int idx = 0; idx < event.getPointerCount(); idx += 1) {
                    pointerId = (event.getPointerId(idx));
                    TouchPointer pointer = (TouchPointer) pointers.get(pointerId);
                    if (pointer == null) continue;
                    Pointer.PointerAction pointerAction = pointer.getAction();
                    if (pointerAction == Pointer.PointerAction.Up || pointerAction == Pointer.PointerAction.Cancel) continue;
                    if (!updatePointer(pointer, event, idx)) continue;
                    pointer.setActive(true);
                }

                for (Map.Entry<Integer, Pointer> entry : pointers.entrySet()) {
                    TouchPointer pointer = (TouchPointer) entry.getValue();
                    Pointer.PointerAction pointerAction = pointer.getAction();
                    if (pointerAction != Pointer.PointerAction.Up && pointerAction != Pointer.PointerAction.Cancel) {
                        pointer.setAction(Pointer.PointerAction.Up);
                        pointer.setActive(true);
                    }
                }

                // The released pointers are still in the map at this point, so listeners see them
                // in the collection they receive.
                notifyPointers();

                // Every released pointer is offered to scheduleTap, which keeps only those that
                // stayed within 25 px of their down point.
                for (Map.Entry<Integer, Pointer> entry : pointers.entrySet()) {
                    scheduleTap(entry.getValue());
                }

                pointers.clear();
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                int actionIdx = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                pointerId = event.getPointerId(actionIdx);
                TapCandidate pendingTap = findTapNear(event.getX(actionIdx), event.getY(actionIdx));
                int pointerCount = (pendingTap != null ? 1 + pendingTap.pointerCount : 1);
                TouchPointer pointer = new TouchPointer(pointerId, Pointer.PointerAction.Down, pointerCount, event.getX(actionIdx), event.getY(actionIdx), event.getPressure(actionIdx), event.getEventTime());
                pointers.put(pointerId, pointer);
                dispatchPointer(pointer);
            } break;
            case MotionEvent.ACTION_POINTER_UP: {
                int actionIdx = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                pointerId = event.getPointerId(actionIdx);
                // The pointer is removed before dispatch, so the collection the listener gets no
                // longer contains it; with one finger left, that collection holds only the
                // remaining finger.
                TouchPointer pointer = (TouchPointer) pointers.remove(pointerId);
                if (pointer != null) {
                    Pointer.PointerAction pointerAction = pointer.getAction();
                    if (pointerAction != Pointer.PointerAction.Up && pointerAction != Pointer.PointerAction.Cancel) {
                        updatePointer(pointer, event, actionIdx);
                        pointer.setAction(Pointer.PointerAction.Up);
                        pointer.setActive(true);
                        dispatchPointer(pointer);
                    }
                    // Offered as a tap candidate even when it had already ended.
                    scheduleTap(pointer);
                }
            } break;
            case MotionEvent.ACTION_CANCEL:
                // Every unfinished pointer is reported as Cancel, and tap candidates are dropped
                // so that no later touch chains across the cancel.
                for (Map.Entry<Integer, Pointer> entry : pointers.entrySet()) {
                    TouchPointer pointer = (TouchPointer) entry.getValue();
                    Pointer.PointerAction pointerAction = pointer.getAction();
                    if (pointerAction != Pointer.PointerAction.Up && pointerAction != Pointer.PointerAction.Cancel) {
                        pointer.setAction(Pointer.PointerAction.Cancel);
                        pointer.setActive(true);
                    }
                }
                notifyPointers();
                pointers.clear();
                pendingTaps.clear();
                break;
        }

    }

    public final void dispatchPointer(TouchPointer pointer) {
        // With no listener, the pointer stays flagged active until a later notifyPointers clears
        // it, if it is still in the map by then.
        TouchListener ref = listener;
        if (ref != null) {
            Collection<Pointer> pointers = this.pointers.values();
            ref.onPointers(pointer, Collections.unmodifiableCollection(pointers));
            pointer.setActive(false);
        }
    }

    public final void notifyPointers() {
        TouchListener ref = listener;
        if (ref != null) {
            // Each flagged pointer gets its own callback with the same view of the map, and its
            // flag is cleared right after; unflagged pointers are not reported.
            for (Map.Entry<Integer, Pointer> entry : pointers.entrySet()) {
                TouchPointer pointer = (TouchPointer) entry.getValue();
                if (pointer.isActive()) {
                    Collection<Pointer> pointerCollection = pointers.values();
                    ref.onPointers(pointer, Collections.unmodifiableCollection(pointerCollection));
                    pointer.setActive(false);
                }
            }
        } else {
            // Without a listener the flags are still cleared, so changes from this event are never
            // reported later.
            for (Map.Entry<Integer, Pointer> entry : pointers.entrySet()) {
                TouchPointer pointer = (TouchPointer) entry.getValue();
                pointer.setActive(false);
            }
        }
    }

    /**
     * A candidate keeps the pointer's last position and chain count. Its expiry lands 300 ms after
     * the release, on the uptimeMillis clock that postAtTime takes.
     */
    public final void scheduleTap(Pointer pointer) {
        float x = pointer.getCurrent().getX();
        float y = pointer.getCurrent().getY();

        float dx = x - pointer.getFirst().getX();
        float dy = y - pointer.getFirst().getY();

        // only pointers that stayed within 25 px become tap candidates
        if (dx * dx + dy * dy > 625.0F) return;

        // Example: down at (100, 100) and released at (115, 120) gives 225 + 400 = 625, which is
        // not above the limit, so the pointer becomes a candidate.
        TapCandidate pendingTap = new TapCandidate();
        // The candidate keeps this pointer's chain count, so the next nearby touch gets that count
        // plus one.
        pendingTap.pointerCount = pointer.getPointerCount();
        pendingTap.x = x;
        pendingTap.y = y;
        pendingTap.timeoutTask = new TouchTimeoutTask(this, pendingTap);
        MainScheduler.mainHandler.postAtTime(pendingTap.timeoutTask, SystemClock.uptimeMillis() + 300L);
        pendingTaps.add(pendingTap);
    }

    /**
     * Returns the first candidate within 25 px, removing it from the set but leaving its timeout
     * posted; when that timeout runs, cancelTap finds nothing left to remove. The loop returns
     * right after the removal, so the set is not iterated after it changes. HashSet order is
     * unspecified, so with several candidates in range, which one is returned is not fixed.
     */
    public final TapCandidate findTapNear(float x, float y) {
        Iterator<TapCandidate> iterator = pendingTaps.iterator();
        while (iterator.hasNext()) {
            TapCandidate next = iterator.next();

            float dx = x - next.x;
            float dy = y - next.y;

            if (dx * dx + dy * dy > 625.0F) continue;

            pendingTaps.remove(next);
            return next;
        }

        return null;
    }

    /**
     * Accepts null. It clears the task reference after removing the callback, so a second call
     * does not touch the handler again.
     */
    public final void cancelTap(TapCandidate pendingTap) {
        if (pendingTap == null) return;
        if (pendingTap.timeoutTask != null) {
            MainScheduler.mainHandler.removeCallbacks(pendingTap.timeoutTask);
            pendingTap.timeoutTask = null;
        }
        pendingTaps.remove(pendingTap);
    }

    /**
     * Static entry point used by TouchTimeoutTask.
     */
    public static void cancelTapTask(TouchDispatcher recognizer, TapCandidate pendingTap) {
        recognizer.cancelTap(pendingTap);
    }

    public interface TouchListener {
        void onPointers(Pointer pointer, Collection<Pointer> pointers);
    }

    /**
     * Mutable Pointer implementation: first keeps the touch-down sample for the pointer's whole
     * life, while previous and current shift on each update; active marks a change that has not
     * been delivered yet.
     */
    private static class TouchPointer implements Pointer {
        public int id;
        public Pointer.PointerAction action;
        public int pointerCount;
        public boolean active;
        public final PointerSnapshot current = new PointerSnapshot();
        public final PointerSnapshot previous = new PointerSnapshot();
        public final PointerSnapshot first = new PointerSnapshot();

        /**
         * All three samples start at the touch-down values and the pointer starts flagged active,
         * so its Down is reported on the first delivery.
         */
        public TouchPointer(int id, PointerAction action, int pointerCount, float x, float y, float pressure, long time) {
            this.id = id;
            this.action = action;
            this.pointerCount = pointerCount;
            first.posX = x;
            previous.posX = x;
            current.posX = x;
            first.posY = y;
            previous.posY = y;
            current.posY = y;
            first.pressure = pressure;
            previous.pressure = pressure;
            current.pressure = pressure;
            first.time = time;
            previous.time = time;
            current.time = time;
            active = true;
        }


        public boolean isActive() {
            return active;
        }

        /**
         * Each push method moves one value from current into previous; updatePointer calls all
         * four together so the two samples stay consistent.
         */
        public void pushX(float value) {
            previous.posX = current.posX;
            current.posX = value;
        }

        public void pushY(float value) {
            previous.posY = current.posY;
            current.posY = value;
        }

        public void pushPressure(float value) {
            previous.pressure = current.pressure;
            current.pressure = value;
        }

        public void pushTime(long value) {
            previous.time = current.time;
            current.time = value;
        }

        public void setAction(PointerAction action) {
            this.action = action;
        }

        public void setActive(boolean active) {
            this.active = active;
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
        public int getPointerCount() {
            return pointerCount;
        }

        @Override
        public PointerSample getPrevious() {
            return previous;
        }

        @Override
        public PointerSample getCurrent() {
            return current;
        }

        @Override
        public PointerSample getFirst() {
            return first;
        }
    }

    /**
     * Holder for a single sample; TouchPointer writes its fields directly.
     */
    private static class PointerSnapshot implements Pointer.PointerSample {
        public float posX;
        public float posY;
        public float pressure;
        public long time;

        @Override
        public float getX() {
            return posX;
        }

        @Override
        public float getY() {
            return posY;
        }

        @Override
        public float getPressure() {
            return pressure;
        }

        @Override
        public long getTime() {
            return time;
        }
    }

    /**
     * A released touch that may start a chain: its release position, its chain count, and the
     * expiry task posted by scheduleTap.
     */
    static class TapCandidate {
        public float x;
        public float y;
        public int pointerCount;
        public Runnable timeoutTask;
    }


    /**
     * Compares floats exactly: when x, y and pressure all match the current sample, nothing is
     * recorded, not even the time, and false is returned. Otherwise all four values are pushed
     * with the event time. idx is the index within this event, which can differ from the pointer
     * id.
     */
    public static boolean updatePointer(TouchPointer pointer, MotionEvent event, int idx) {
        float nextX = event.getX(idx);
        float nextY = event.getY(idx);
        float nextPressure = event.getPressure(idx);

        Pointer.PointerSample sample = pointer.getCurrent();
        if (sample.getX() == nextX && sample.getY() == nextY && sample.getPressure() == nextPressure)
            return false;

        long time = event.getEventTime();
        pointer.pushX(nextX);
        pointer.pushY(nextY);
        pointer.pushPressure(nextPressure);
        pointer.pushTime(time);
        return true;
    }
}
