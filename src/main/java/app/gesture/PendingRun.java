/*
 * Deferred task that, when run, calls TapGestureDetector.failTap with the detector, state and
 * timestamp captured at construction.
 */
package app.gesture;

public class PendingRun implements Runnable
{
	public final TapGestureDetector detector;

	public final int state;

	public final long timestamp;

	public PendingRun(TapGestureDetector detector, int state, long timestamp)
	{
		this.detector = detector;
		this.state = state;
		this.timestamp = timestamp;
	}

	@Override
	public void run()
	{
		TapGestureDetector.failTap(detector, state, timestamp);
	}
}
