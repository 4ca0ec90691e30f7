/*
 * Recognises a tap or multi-tap from single-pointer updates and reports it as an ended or failed
 * gesture. For each pointer id, onTouches remembers in pendingTaps the first down of a sequence.
 * Each up then either finishes the gesture once enough taps are counted, or schedules a timeout on
 * MainThread.defaultScheduler to wait for the next tap. A finished sequence is accepted only if
 * the last tap stayed within maxMoveDistance of its own start and ended within maxDriftDistance of
 * the first tap's start. Tap counts come from the pointer's getTapCount, so the pointer source
 * must number repeated taps.
 */
package app.gesture;

import android.graphics.PointF;
import android.os.SystemClock;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TapGestureDetector extends Gesture {

    /**
     * Milliseconds, added to SystemClock.uptimeMillis when the wait for the next tap is scheduled.
     */
    public long timeout;

    public GestureState state;

    public int requiredTaps;

    public float maxDriftDistance;

    /**
     * Entries persist across taps until success, failure or onReset, so one sequence spans several
     * down/up pairs on the same id.
     */
    public final HashMap<Integer, PendingTap> pendingTaps = new HashMap<Integer, PendingTap>();

    public float maxMoveDistance;

    public TapGestureDetector() {
        state = GestureState.Possible;
        requiredTaps = 1;
        timeout = 300L;
        maxMoveDistance = 25.0f;
        maxDriftDistance = 40.0f;
    }

    /**
     * Static entry that forwards to fail.
     */
    public static void failTap(TapGestureDetector detector, int id, long time) {
        detector.fail(id, time);
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setRequiredTaps(int taps) {
        requiredTaps = taps;
    }

    public void setMaxDriftDistance(float distance) {
        maxDriftDistance = distance;
    }

    public void setMaxMoveDistance(float distance) {
        maxMoveDistance = distance;
    }

    @Override
    public void onReset() {
        state = GestureState.Possible;
        for (Map.Entry<Integer, PendingTap> entry : pendingTaps.entrySet()) {
            MainThread.defaultScheduler.cancel(entry.getValue().timeoutTask);
        }
        pendingTaps.clear();
    }

    @Override
    public boolean allowsStartWith(Gesture other) {
        if (other instanceof TapGestureDetector) {
            // A detector needing at least as many taps as the other may start alongside it, for
            // example a double tap alongside a single tap, but not the reverse.
            return requiredTaps >= ((TapGestureDetector) other).requiredTaps;
        }
        return super.allowsStartWith(other);
    }

    @Override
    public boolean coexistsWith(Gesture other) {
        return other instanceof LongPressRecognizer;
    }

    @Override
    public void onTouches(MotionPointer pointer, Collection<MotionPointer> all) {
        // A second pointer fails the gesture. The time passed with the failure is the current
        // sample time plus timeout, not the current time.
        if (all.size() > 1) {
            int id = pointer.getId();
            long time = pointer.getCurrent().getTime();
            long deadline = time + timeout;
            fail(id, deadline);
            return;
        }
        switch (pointer.getAction()) {
            case Down:
                if (state == GestureState.Possible) {
                    int id = pointer.getId();
                    PendingTap pending = pendingTaps.get(id);
                    // Only the first down of a sequence is stored, so its tap count and first
                    // sample stay the baseline for later taps.
                    if (pending == null) {
                        pending = new PendingTap();
                        pending.tapCount = pointer.getTapCount();
                        pending.pointer = pointer;
                        pendingTaps.put(id, pending);
                    }
                }
                break;

            case Up:
                int id = pointer.getId();
                PendingTap pending = pendingTaps.get(id);
                if (pending == null) {
                    break;
                }
                if (state == GestureState.Possible) {
                    int taps = pending.tapCount;
                    int currentCount = pointer.getTapCount();
                    // Counts taps since the stored down. With requiredTaps 2, the first down
                    // stores 1; the first up has count 1, and 1 + 1 < 1 + 2, so it waits. The
                    // second tap's pointer has count 2, and 3 >= 3 finishes.
                    if (currentCount + 1 >= taps + requiredTaps) {
                        pendingTaps.remove(id);
                        MotionPointer.PointerSample end = pointer.getCurrent();
                        MotionPointer.PointerSample start = pointer.getFirst();
                        MotionPointer.PointerSample previous = pending.pointer.getFirst();
                        boolean ended = true;
                        // moveDx and moveDy hold the last tap's start coordinates, not a
                        // difference; they also become the reported location.
                        float moveDx = start.getX();
                        float moveDy = start.getY();
                        float adx = end.getX();
                        float ady = end.getY();
                        float dx = adx - moveDx;
                        float dy = ady - moveDy;
                        float dist = (dx * dx) + (dy * dy);
                        // Squared comparison: the default 25 allows up to 625 between the last
                        // tap's down and its up.
                        if (dist <= maxMoveDistance * maxMoveDistance) {
                            dx = adx - previous.getX();
                            dy = ady - previous.getY();
                            dist = (dx * dx) + (dy * dy);
                            // Drift runs from the first tap's down to the final up; the default 40
                            // allows up to 1600.
                            if (dist <= maxDriftDistance * maxDriftDistance) {
                                ended = true;
                            } else {
                                state = GestureState.Failed;
                                ended = false;
                            }
                        } else {
                            state = GestureState.Failed;
                            ended = false;
                        }
                        if (ended) {
                            state = GestureState.Ended;
                            MainThread.defaultScheduler.cancel(pending.timeoutTask);
                            long timestamp = end.getTime();
                            PointF start2 = new PointF(moveDx, moveDy);
                            EndedResult result = new EndedResult(this, timestamp, start2);
                            dispatchEvent(result);
                        } else {
                            MainThread.defaultScheduler.cancel(pending.timeoutTask);
                            long timestamp2 = end.getTime();
                            postFailure(timestamp2);
                        }
                    } else {
                        // Not enough taps yet, so any earlier wait is replaced by a new PendingRun
                        // for this id, due timeout milliseconds from now.
                        long timestamp3 = SystemClock.uptimeMillis();
                        long timestamp4 = timeout + timestamp3;
                        MainThread.defaultScheduler.cancel(pending.timeoutTask);
                        pending.timeoutTask = new PendingRun(this, id, timestamp4);
                        MainThread.defaultScheduler.scheduleAt(pending.timeoutTask, timestamp4);
                    }
                } else {
                    break;
                }
                break;

            // Cancelled pointers leave pendingTaps untouched until a failure or onReset.
            case Cancel:
            default:
                break;
        }
    }

    public final void postFailure(long timestamp) {
        FailedResult result = new FailedResult(this, timestamp);
        dispatchEvent(result);
    }

    /**
     * Sets Failed and posts a failure even when no tap was pending for this id.
     */
    public final void fail(int id, long time) {
        PendingTap pending = pendingTaps.remove(id);
        if (pending != null) {
            MainThread.defaultScheduler.cancel(pending.timeoutTask);
        }
        state = GestureState.Failed;
        postFailure(time);
    }

    private static class PendingTap {
        public MotionPointer pointer;
        public int tapCount;
        public Runnable timeoutTask;
    }

    public interface TapListener extends GestureEvent {
        PointF getLocation();
    }
}
