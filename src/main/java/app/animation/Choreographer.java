/*
 * Holds a per-thread chain of scopes in which callbacks are queued per (source, action) pair and
 * later fired together. The thread-local state points at the innermost scope, and each scope's
 * parent links outward to the root. createScope pushes a new scope. current() returns the
 * innermost scope, or on a Looper thread with no state builds a root scope and posts flush to run
 * on that looper. flush fires the innermost scope's queued callbacks under the shared read lock,
 * then pops that scope, and drops the thread state once the chain is empty.
 */
package app.animation;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Choreographer {
    /**
     * Top of this thread's scope chain; unset until current() or createScope first runs on the
     * thread, and removed again by flush when the last scope is popped.
     */
    public static final ThreadLocal<ThreadState> currentState = new ThreadLocal<ThreadState>();

    public static final Runnable frameCallback = new ClearRunnable();

    /**
     * Fair mode, so waiting threads get the lock in roughly arrival order rather than letting
     * readers starve a writer; flush holds the read side while running callbacks.
     */
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);
    public static final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    public static final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

    public Choreographer parent;

    public double offset;
    public long frameDelay;

    public TimingFunction interpolator;
    public boolean running;

    /**
     * Registering the same (source, action) pair again replaces its callback and value but keeps
     * the entry's original position, so flush fires each pair once, in order of first
     * registration.
     */
    public LinkedHashMap<Pair<Object, String>, Pair<Callback, Object>> pending = new LinkedHashMap<Pair<Object, String>, Pair<Callback, Object>>();

    public Choreographer(Choreographer parent) {
        this.parent = parent;
        this.offset = 0;
        // Default values for a new scope, including one passed a non-null parent.
        this.frameDelay = 250;

        this.interpolator = TimingFunction.EASE;
        this.running = true;
    }

    public void setFrameDelay(long frameDelay) {
        this.frameDelay = frameDelay;
    }

    public double getOffset() {
        return offset;
    }

    public long getFrameDelay() {
        return frameDelay;
    }

    public TimingFunction getInterpolator() {
        return interpolator;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Does nothing when this thread has no state; otherwise callbacks run on the calling thread in
     * map order, and the scope is popped only after the lock is released.
     */
    public static void flush() {
        ThreadState state = currentState.get();

        if (state != null) {
            lockRead();

            try {
                for (Map.Entry<Pair<Object, String>, Pair<Callback, Object>> entry : state.scope.pending.entrySet()) {
                    Pair<Callback, Object> value = entry.getValue();

                    value.first.onEvent(entry.getKey().second, value.second);
                }
            } finally {
                unlockRead();
            }

            // Pops one level, so each flush undoes one createScope or one root scope set up by
            // current().
            state.scope = state.scope.parent;

            if (state.scope == null) {
                currentState.remove();
            }
        }
    }

    /**
     * Returns null when the thread has no scope and no Looper, since nothing could later post the
     * flush that pops the scope.
     */
    public static Choreographer current() {
        ThreadState state = currentState.get();

        if (state != null) {
            return state.scope;
        }

        Looper looper = Looper.myLooper();
        Choreographer scope = null;

        if (looper != null) {
            state = new ThreadState();
            currentState.set(state);

            scope = new Choreographer(state.scope);
            state.scope = scope;

            // Front of the queue, so the root scope is flushed before any message that was already
            // waiting on this looper.
            new Handler(looper).postAtFrontOfQueue(frameCallback);
        }

        return scope;
    }

    public static void lockRead() {
        readLock.lock();
    }

    public static void unlockRead() {
        readLock.unlock();
    }

    public static void lockWrite() {
        writeLock.lock();
    }

    public static void unlockWrite() {
        writeLock.unlock();
    }

    public void register(Object source, String action, Callback callback, Object value) {
        pending.put(new Pair<Object, String>(source, action), new Pair<Callback, Object>(callback, value));
    }

    /**
     * Pushes a new innermost scope whose parent is the previous one, or null on a fresh thread;
     * unlike current(), it posts no flush, so the caller must balance it with flush().
     */
    public static Choreographer createScope() {
        ThreadState state = currentState.get();

        if(state == null) {
            state = new ThreadState();
            currentState.set(state);
        }

        return state.scope = new Choreographer(state.scope);
    }

    private static class ThreadState {
        public Choreographer scope;
    }

    public interface Callback {
        void onEvent(String action, Object value);
    }
}
