/*
 * Carries a tap that failed: the detector and the event time, with getState fixed at Failed.
 */
package app.gesture;

import android.graphics.PointF;

public class FailedResult implements TapGestureDetector.TapListener
{
	public final TapGestureDetector detector;

	public final long timestamp;

	public FailedResult(TapGestureDetector detector, long timestamp)
	{
		this.detector = detector;
		this.timestamp = timestamp;
	}

	@Override
	public Gesture.GestureState getState()
	{
		return Gesture.GestureState.Failed;
	}

	@Override
	public PointF getLocation()
	{
		// A failed tap has no point, so callers must handle a null location.
		return null;
	}

	@Override
	public long getTimestamp()
	{
		return timestamp;
	}
}
