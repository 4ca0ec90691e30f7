/*
 * Tracks a two-finger pinch: Down with exactly two pointers begins it, Move with two pointers
 * reports Changed, and Up or a Down that leaves other than two pointers ends it from Changed.
 * notifyStateChanged copies up to two pointers' current positions and offsets into reused arrays
 * before enqueueing a ChangedPointerEvent, and fail enqueues a FailedPointerEvent.
 */
package gesture.recognizer;

import android.graphics.PointF;

import java.util.Collection;

public class PinchRecognizer extends GestureRecognizer {
    public State state;
    public final PointF[] points;
    public final PointF[] deltas;

    public interface PinchListener extends GestureEvent {
        PointF[] getPoints();
    }

    public PinchRecognizer() {
        super();
        points = new PointF[] {new PointF(), new PointF()};
        deltas = new PointF[] {new PointF(), new PointF()};
        state = State.Possible;
    }

    public static PointF[] getPoints(PinchRecognizer recognizer) {
        return recognizer.points;
    }

    @Override
    public void onTouch(Pointer pointer, Collection<Pointer> pointers) {
        switch (pointer.getAction()) {
            case Up: {
                // Up ends the pinch only from Changed when the count is no longer two. Up in Began
                // or Possible fails, so a pinch needs at least one Move before release.
                if (state == State.Changed && pointers.size() != 2) {
                    notifyStateChanged(pointers, State.Ended);
                } else {
                    fail(pointer.getCurrent().getTime());
                }
                break;
            }
            case Down: {
                switch (state) {
                    case Changed: {
                        if (pointers.size() != 2) {
                            notifyStateChanged(pointers, State.Ended);
                        }
                        break;
                    }
                    case Possible: {
                        if (pointers.size() == 2) {
                            notifyStateChanged(pointers, State.Began);
                        }
                        break;
                    }
                }
                break;
            }
            case Move: {
                // The first Move after Began flips to Changed; moves with any other pointer count
                // are ignored.
                if ((state == State.Began || state == State.Changed) && pointers.size() == 2) {
                    state = State.Changed;
                    notifyStateChanged(pointers, state);
                }
                break;
            }
            // Any action other than Up, Down and Move, such as Cancel, fails the pinch.
            default: {
                fail(pointer.getCurrent().getTime());
                break;
            }
        }
    }

    @Override
    public void onReset() {
        state = State.Possible;
    }

    @Override
    public boolean allowsSimultaneous(GestureRecognizer other) {
        return !(other instanceof LongPressRecognizer || other instanceof PanRecognizer);
    }

    /**
     * The collection's iteration order decides which pointer fills index 0, and pointers beyond
     * two are skipped. The collection must be non-empty, since the time comes from its first
     * pointer.
     */
    public final void notifyStateChanged(Collection<Pointer> pointers, State state) {
        this.state = state;
        int i = 0;
        for (Pointer pointer : pointers) {
            Pointer.PointerSample current = pointer.getCurrent();
            Pointer.PointerSample first = pointer.getFirst();
            points[i].set(current.getX(), current.getY());
            deltas[i].set(current.getX() - first.getX(), current.getY() - first.getY());
            if (++i == 2) break;
        }
        long time = pointers.iterator().next().getCurrent().getTime();
        enqueueEvent(new ChangedPointerEvent(this, state, time));
    }

    public final void fail(long time) {
        state = State.Failed;
        enqueueEvent(new FailedPointerEvent(this, time));
    }

}
