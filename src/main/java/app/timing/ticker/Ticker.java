/*
 * Fires a listener repeatedly on a Handler: start posts the first run one interval ahead, and each
 * tick reposts itself on a fixed schedule before notifying, until stop removes the pending run.
 * The listener gets milliseconds since the previous tick or start.
 */
package app.timing.ticker;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class Ticker {

	public interface TickListener {
		public abstract void onTick(long elapsed);
	}

	public final Runnable tickRunnable;
	public final Handler handler;
	public long lastTick;
	public final TickListener listener;
	public long interval;
	public long nextTick;

	public Ticker(Handler handler, TickListener listener) {
		this.lastTick = 0L;
		this.nextTick = 0L;
		this.interval = 0L;
		this.tickRunnable = new TickRunnable(this);
		this.handler = handler;
		this.listener = listener;
	}

	public Ticker(TickListener listener) {
		this(new Handler(Looper.myLooper()), listener);
	}

	/**
	 * Removing any pending run makes a repeated start restart the schedule instead of adding a
	 * parallel one.
	 */
	public void start(long milliseconds) {
		long now = SystemClock.uptimeMillis();
		this.nextTick = now;
		this.lastTick = now;
		this.interval = milliseconds;
		long firstTick = this.nextTick + milliseconds;
		this.handler.removeCallbacks(tickRunnable);
		this.handler.postAtTime(tickRunnable, firstTick);
	}

	public void stop() {
		this.handler.removeCallbacks(tickRunnable);
	}

	public final void tick() {
		long intervalMs = this.interval;
		long now = SystemClock.uptimeMillis();
		long elapsed = now - this.lastTick;
		long nextTime = this.nextTick;
		// skip over any ticks that were missed
		do {
			// Interval 16, nextTick 1000 and now 1040 step through 1016 and 1032 to 1048, keeping
			// the original phase.
			nextTime += intervalMs;
		} while (nextTime < now);
		// Posting first lets a listener that calls stop cancel this run.
		this.handler.postAtTime(tickRunnable, nextTime);
		this.nextTick = nextTime;
		this.lastTick = now;
		this.listener.onTick(elapsed);
	}

	public static void runTick(Ticker ticker) {
		ticker.tick();
	}
}
