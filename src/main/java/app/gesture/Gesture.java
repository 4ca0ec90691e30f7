/*
 * Base class for recognizers: subclasses turn touches into GestureEvents and pass them to
 * dispatchEvent, which reports each one to a registered GestureArena at once and posts it to the
 * listener on the shared scheduler. A gesture with a failure dependency instead queues its events
 * until end() is called, which the arena does when the dependency fails; end() then releases the
 * queue to both listener and arena. reset() empties the queue, clears the ended flag and calls the
 * subclass hook onReset.
 */
package app.gesture;

import java.util.Collection;
import java.util.LinkedList;

public abstract class Gesture {
    public enum GestureState {
        Possible, Began, Changed, Ended, Failed
    }

    public interface GestureEvent {
        long getTimestamp();
        GestureState getState();
    }

    public interface GestureListener {
        void onGesture(Gesture gesture, GestureEvent emission);
    }

    /**
     * Events held back while waiting on failureDependency; filled only by dispatchEvent and
     * emptied by end() or reset().
     */
    public final LinkedList<GestureEvent> pendingEvents = new LinkedList<GestureEvent>();
    public GestureListener listener;
    public GestureArena arena;
    public Gesture failureDependency;
    /**
     * Set by end() so later events skip the queue; cleared again by reset().
     */
    public boolean ended;

    public Gesture() {
        this(null);
    }

    public Gesture(GestureListener listener) {
        this.listener = listener;
    }

    public static GestureListener getListener(Gesture gesture) {
        return gesture.listener;
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public boolean allowsStartWith(Gesture gesture) {
        return true;
    }

    public boolean coexistsWith(Gesture gesture) {
        return true;
    }

    /**
     * GestureArena calls canStartWith and canCoexistWith; by default they defer to the overridable
     * allowsStartWith and coexistsWith, which both allow everything.
     */
    public boolean canStartWith(Gesture gesture) {
        return allowsStartWith(gesture);
    }

    public boolean canCoexistWith(Gesture gesture) {
        return coexistsWith(gesture);
    }

    public void onTouches(MotionPointer changePointer, Collection<MotionPointer> touchPointers) {}

    public void onReset() {}

    public void setFailureDependency(Gesture gesture) {
        this.failureDependency = gesture;
    }

    public Gesture getFailureDependency() {
        return this.failureDependency;
    }

    public void reset() {
        pendingEvents.clear();
        ended = false;
        onReset();
    }

    public void end() {
        ended = true;

        // Flush pending emissions.
        for (GestureEvent e : pendingEvents) {
            // Listeners get these on a later scheduler flush, after the arena loop below has
            // already applied each state change.
            MainThread.defaultScheduler.post(new DeferredStateNotifier(this, e));
        }

        // Notify arena of all state changes.
        if (arena != null) {
            for (GestureEvent e : pendingEvents) {
                arena.handleStateChange(this, e);
            }
        }

        pendingEvents.clear();
    }

    public void setArena(GestureArena arena) {
        this.arena = arena;
    }

    public void processTouches(MotionPointer changePointer, Collection<MotionPointer> touchPointers) {
        onTouches(changePointer, touchPointers);
    }

    public void dispatchEvent(GestureEvent emission) {
        if (failureDependency != null && !ended) {
            // Emissions are deferred until the failure dependency fails.
            pendingEvents.add(emission);
        } else {
            if (arena != null) {
                arena.handleStateChange(this, emission);
            }

            MainThread.defaultScheduler.post(new StateNotifier(this, emission));
        }
    }
}
