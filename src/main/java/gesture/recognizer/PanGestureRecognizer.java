/*
 * Recognizes a pan from the chain count TouchDispatcher puts on each pointer. A touch counted as
 * the second of a chain begins the pan on Down, or after moving 25 px; later moves report Changed
 * and its release reports Ended. Each report goes through dispatchState, which rewrites the shared
 * startPoint and delta that queued PanActiveEvents read. Releasing a touch outside such a chain
 * posts a FailTask 300 ms after the release, and a Cancel during a pan moves to Failed.
 */
package gesture.recognizer;

import android.graphics.PointF;

import java.util.Collection;

public class PanGestureRecognizer extends GestureRecognizer {

    /**
     * Only onReset assigns Possible again, so after Ended or Failed every later Down is ignored
     * and the Possible branch of Move is never taken.
     */
    public State state = State.Possible;
    /**
     * These two objects are reused and overwritten by every dispatchState call rather than
     * allocated per event.
     */
    public final PointF startPoint = new PointF();
    public final PointF delta = new PointF();

    public interface PanEvent extends GestureEvent {
        PointF getLocation();
        PointF getDelta();
    }

    @Override
    public void onReset() {
        this.state = State.Possible;
    }

    @Override
    public void onTouch(Pointer pointer, Collection<Pointer> activePointers) {
        // Acts only while exactly one pointer is tracked. With ACTION_POINTER_UP the released
        // pointer is already gone from the collection, so the contains checks below reject it.
        if (activePointers.size() != 1) return;

        switch (pointer.getAction()) {
            case Down:
                if (pointer.getPointerCount() == 2) {
                    if (state == State.Possible) {
                        dispatchState(pointer, state = State.Began);
                    }
                }
                break;
            case Move:
                if (pointer.getPointerCount() == 2) {
                    switch (state) {
                        case Possible:
                            Pointer.PointerSample next = pointer.getCurrent();
                            Pointer.PointerSample first = pointer.getFirst();

                            float dx = next.getX() - first.getX();
                            float dy = next.getY() - first.getY();

                            // moved at least 25 px from the first sample
                            if (dx * dx + dy * dy >= 625.0F) {
                                dispatchState(pointer, state = State.Began);
                                break;
                            }

                            break;
                        case Began:
                            // The first move after Began becomes Changed; further moves report
                            // Changed without reassigning the field.
                            dispatchState(pointer, state = State.Changed);
                            break;
                        case Changed:
                            dispatchState(pointer, State.Changed);
                            break;
                    }
                }
                break;
            case Up:
                if (pointer.getPointerCount() != 2) {
                    // Sample times come from MotionEvent.getEventTime, so the deadline is 300 ms
                    // after the release on that clock; the earlier task is cancelled first so only
                    // one stays posted.
                    final long time = pointer.getCurrent().getTime() + 300L;
                    MainScheduler.scheduler.cancel(pendingTask);
                    pendingTask = new FailTask(PanGestureRecognizer.this, time);
                    MainScheduler.scheduler.postAtTime(pendingTask, time);
                } else {
                    if (activePointers.size() == 1 && activePointers.contains(pointer)) {
                        // Only a pan that has begun can end; a release while still Possible leaves
                        // the state unchanged.
                        if (state == State.Began || state == State.Changed) {
                            MainScheduler.scheduler.cancel(pendingTask);
                            dispatchState(pointer, state = GestureRecognizer.State.Ended);
                        }
                    }
                }

                break;
            case Cancel:
                if (activePointers.size() == 1 && activePointers.contains(pointer)) {
                    if (state == State.Began || state == GestureRecognizer.State.Changed) {
                        // Failure is reported only for a pan that has begun, stamped with the
                        // pointer's latest sample time.
                        state = State.Failed;
                        dispatchFailed(pointer.getCurrent().getTime());
                    }
                }
                break;
        }
    }

    /**
     * Example: first sample (100, 100), current (130, 90) gives startPoint (100, 100) and delta
     * (30, -10), and the event carries the current sample's time. The state argument only goes
     * onto the event; callers assign the field themselves.
     */
    public final void dispatchState(Pointer pointer, State state) {
        Pointer.PointerSample sample = pointer.getCurrent();
        Pointer.PointerSample first = pointer.getFirst();
        long time = sample.getTime();
        startPoint.set(first.getX(), first.getY());
        delta.set(sample.getX() - first.getX(), sample.getY() - first.getY());
        enqueueEvent(new PanActiveEvent(this, state, time));
    }

    /**
     * Posted on each Up outside a two-touch chain, replacing the previous one, and cancelled when
     * a pan ends.
     */
    public Runnable pendingTask;

    /**
     * Reports failure without touching state, unlike the Cancel path, which sets Failed first.
     */
    public static void failAt(PanGestureRecognizer tracker, long time) {
        tracker.dispatchFailed(time);
    }

    public final void dispatchFailed(long time) {
        enqueueEvent(new PanFailedEvent(this, time));
    }

    public static PointF getStartPoint(PanGestureRecognizer tracker) {
        return tracker.startPoint;
    }

    public static PointF getDeltaPoint(PanGestureRecognizer tracker) {
        return tracker.delta;
    }

    public static Runnable getPendingTask(PanGestureRecognizer tracker) {
        return tracker.pendingTask;
    }

    /**
     * Assigns and returns the new state, so the result can be used directly by the caller.
     */
    public static State setState(PanGestureRecognizer tracker, State state) {
        return tracker.state = state;
    }
}
