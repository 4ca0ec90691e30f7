/*
 * Carries a tap that finished: the detector it came from, the event time and the touch point, with
 * getState fixed at Ended.
 */
package app.gesture;

import android.graphics.PointF;

public class EndedResult implements TapGestureDetector.TapListener
{
	public final TapGestureDetector detector;

	public final long timestamp;

	public final PointF location;

	public EndedResult(TapGestureDetector detector, long timestamp, PointF location)
	{
		this.detector = detector;
		this.timestamp = timestamp;
		this.location = location;
	}

	/**
	 * Returns the stored point object itself, so changes a holder makes to it show here too.
	 */
	@Override
	public PointF getLocation()
	{
		return location;
	}

	@Override
	public Gesture.GestureState getState()
	{
		return Gesture.GestureState.Ended;
	}

	@Override
	public long getTimestamp()
	{
		return timestamp;
	}
}
