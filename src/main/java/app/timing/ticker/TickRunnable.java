/*
 * Posted by the Ticker; each run performs one tick, which reposts it.
 */
package app.timing.ticker;

public class TickRunnable implements Runnable {

	public final Ticker ticker;

	public TickRunnable(Ticker ticker) {
		this.ticker = ticker;
	}

	@Override
	public void run() {
		Ticker.runTick(this.ticker);
	}
}
