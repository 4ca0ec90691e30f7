/*
 * Recognizes a single tap or a chain of tapCount taps from the chain counts TouchDispatcher puts
 * on pointers. Down stores a TapState per pointer id while the state is Possible. Each Up either
 * judges the finished chain against two slop radii or posts a TapTimeoutTask that fails the tap
 * after tapTimeout. Outcomes are queued as TapRecognizedEvent or TapFailedEvent, and once the
 * state leaves Possible the switch ignores Down and Up until onReset.
 */
package gesture.recognizer;

import android.graphics.PointF;
import android.os.SystemClock;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TapGestureRecognizer extends GestureRecognizer {

    /**
     * Keyed by pointer id; an entry lives from its Down until the chain succeeds, fails, times
     * out, or onReset clears it.
     */
    public final HashMap<Integer, TapState> pendingTaps = new HashMap<>();
    public State state = State.Possible;
    /**
     * Milliseconds, measured from each unfinished release, within which the rest of the chain must
     * be released.
     */
    public long tapTimeout = 300L;
    /**
     * Pixel radius allowed between the release and the first touch-down of the chain, compared
     * squared.
     */
    public float downSlop = 40.0F;
    /**
     * Pixel radius allowed between the release and this touch's own down point, compared squared.
     */
    public float firstSlop = 25.0F;
    public int tapCount = 1;

    public interface TapEvent extends GestureEvent {
        PointF getLocation();
    }

    @Override
    public void onTouch(Pointer pointer, Collection<Pointer> activePointers) {
        // A second simultaneous pointer fails the tap at once, whatever the state; the failure
        // event is stamped tapTimeout after this pointer's latest sample.
        if (activePointers.size() > 1) {
            Pointer.PointerSample latest = pointer.getCurrent();
            failTap(pointer.getId(), latest.getTime() + tapTimeout);
            return;
        }

        switch (pointer.getAction()) {
            case Up:
                final int id = pointer.getId();
                TapState tapState = pendingTaps.get(id);

                // Releases with no recorded Down, or arriving after the recognizer has already
                // ended or failed, are ignored.
                if (tapState == null || state != State.Possible) return;

                // downTime holds the chain count seen at the first Down. Example with tapCount 2:
                // the first release has count 1 and downTime 1, and 2 < 3, so a timeout is posted.
                // A second touch counted 2 that reuses the pointer id keeps the stored TapState,
                // because Down only adds missing ids, and 3 >= 3 sends it to be judged.
                if (pointer.getPointerCount() + 1 >= tapState.downTime + tapCount) {
                    pendingTaps.remove(id);
                    Pointer.PointerSample sample = pointer.getCurrent();
                    Pointer.PointerSample firstSample = pointer.getFirst();
                    // The chain's first touch, kept from the Down that created this entry.
                    Pointer.PointerSample firstTapSample = tapState.downPointer.getFirst();

                    float fX = firstSample.getX();
                    float fY = firstSample.getY();
                    float cX = sample.getX();
                    float cY = sample.getY();
                    float dx = cX - fX;
                    float dy = cY - fY;
                    float dx1 = cX - firstTapSample.getX();
                    float dy1 = cY - firstTapSample.getY();

                    // With the default slops, a release 20 px from its own down point and 35 px
                    // from the chain's first down point passes, since 400 <= 625 and 1225 <= 1600.
                    if (dx * dx + dy * dy <= firstSlop * firstSlop && dx1 * dx1 + dy1 * dy1 <= downSlop * downSlop) { // upped in tap range
                        state = State.Ended;
                        MainScheduler.scheduler.cancel(tapState.timeoutTask);

                        long time = sample.getTime();
                        // The reported location is where this touch went down, not where it was
                        // released.
                        PointF location = new PointF(fX, fY);

                        enqueueEvent(new TapRecognizedEvent(this, time, location));
                    } else { // upped out of range
                        MainScheduler.scheduler.cancel(tapState.timeoutTask);
                        state = State.Failed;
                        dispatchFailed(sample.getTime());
                    }
                } else {
                    // The deadline counts from uptimeMillis now, and the next Down does not cancel
                    // it, so every remaining tap must be released before it runs.
                    long time = SystemClock.uptimeMillis() + tapTimeout;
                    MainScheduler.scheduler.cancel(tapState.timeoutTask);
                    tapState.timeoutTask = new TapTimeoutTask(this, id, time);
                    MainScheduler.scheduler.postAtTime(tapState.timeoutTask, time);
                }

                break;
            case Down:
                if (state == State.Possible) {
                    int downId = pointer.getId();
                    if (pendingTaps.get(downId) == null) {
                        TapState downState = new TapState();
                        downState.downTime = pointer.getPointerCount();
                        downState.downPointer = pointer;
                        pendingTaps.put(downId, downState);
                    }
                }
                break;
            case Move:
                break;
            case Cancel:
                break;
        }
    }

    public final void dispatchFailed(long time) {
        enqueueEvent(new TapFailedEvent(this, time));
    }

    public void setFirstSlop(float firstSlop) {
        this.firstSlop = firstSlop;
    }

    public void setDownSlop(float downSlop) {
        this.downSlop = downSlop;
    }

    public static void fireTimeout(TapGestureRecognizer recognizer, int pointerId, long time) {
        recognizer.failTap(pointerId, time);
    }

    /**
     * Removes the pointer's entry and its timer if present, but fails the recognizer and reports
     * failure even when no entry existed.
     */
    public final void failTap(int id, long time) {
        TapState tapState = pendingTaps.remove(id);

        if (tapState != null) {
            MainScheduler.scheduler.cancel(tapState.timeoutTask);
        }

        state = State.Failed;
        dispatchFailed(time);
    }

    public void setTapCount(int count) {
        tapCount = count;
    }

    public void setTapTimeout(long tapTimeout) {
        this.tapTimeout = tapTimeout;
    }

    @Override
    public boolean allowsSimultaneous(GestureRecognizer other) {
        // Between two tap recognizers, the one needing as many or more taps allows the other:
        // tapCount 2 against 1 yields true, and 1 against 2 yields false. Other kinds defer to the
        // base class.
        return (other instanceof TapGestureRecognizer)
                ? this.tapCount >= ((TapGestureRecognizer) other).tapCount
                : super.allowsSimultaneous(other);
    }

    @Override
    public boolean isBlockedBy(GestureRecognizer other) {
        // Returns true only when the other recognizer is a LongPressRecognizer.
        if (other instanceof LongPressRecognizer
                ) return true;
        return false;
    }

    @Override
    public void onReset() {
        state = State.Possible;
        // Timers are cancelled through each entry before clearing, because after clear() their
        // tasks can no longer be reached.
        for (Map.Entry<Integer, TapState> entry : pendingTaps.entrySet()) {
            TapState tapState = entry.getValue();
            MainScheduler.scheduler.cancel(tapState.timeoutTask);
        }
        pendingTaps.clear();
    }

    /**
     * Per-pointer record: downTime is the chain count at the first Down, downPointer is that
     * Down's pointer, and timeoutTask is the task posted after an unfinished release.
     */
    private static class TapState {
        public Runnable timeoutTask;
        public int downTime;
        public Pointer downPointer;
    }
}
