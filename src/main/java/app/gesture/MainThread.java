/*
 * Holds the main-looper Handler and the single QueuedScheduler that every recognizer and the arena
 * share for posting, timing, cancelling and flushing callbacks.
 */
package app.gesture;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    public interface Scheduler {
        void post(Runnable runnable);

        void scheduleAt(Runnable runnable, long uptimeMillis);

        void cancel(Runnable runnable);

        void flush();
    }

    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Scheduler defaultScheduler = new QueuedScheduler();
}
