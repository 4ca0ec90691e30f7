/*
 * Turns two finger positions into a scale factor and a focus point. startGesture records the
 * finger distance, the midpoint and the scale at that moment, and each moveGesture multiplies that
 * starting scale by the ratio of current to starting distance. Values beyond minScale or maxScale
 * are pulled back with resistance, origin is recomputed by updateFocus, and the listener receives
 * the new factor. startGesture has to run before moveGesture, since baseLength starts at 0.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

/**
 * ピンチ操作による拡大率を追跡します。
 * 
 */
public final class PinchTracker {
	
	public interface ScaleListener {
		void onScaleChanged(float scale);
	}
	
	/**
	 * sensitivity holds the scale factor captured at gesture start.
	 */
	public float sensitivity = 1, scaleFactor = 1;
	public float minScale = 0.5f, maxScale = 2f;
	public final float [] origin = { 0, 0 };
	public final float [] midpoint = { 0, 0 };
	public final float [] lastMidpoint = { 0, 0 };
	public final float [] lastFocus = { 0, 0 };
	public final float [] focus = { 0, 0 };
	public float baseLength = 0;
	
	public ScaleListener listener;
	
	public final float getMinScale() {
		return minScale;
	}
	
	public final float getMaxScale() {
		return maxScale;
	}
	
	public final float getScaleFactor() {
		return scaleFactor;
	}
	
	/**
	 * When zoomed in, origin is the start midpoint mirrored against the current one: start (100,
	 * 100) and current (110, 95) give (90, 105). Otherwise origin takes lastFocus.
	 */
	public final void updateFocus() {
		final float _x = lastMidpoint[0], _y = lastMidpoint[1],
				lx = lastFocus[0], ly = lastFocus[1],
				dx = _x - midpoint[0], dy = _y - midpoint[1];
		if(scaleFactor > 1) {
			// 開始時の中点から、中点の移動と逆向きにずらす
			origin[0] = _x + dx;
			origin[1] = _y + dy;
		} else {
			origin[0] = lx;
			origin[1] = ly;
		}
	}
	
	public final void startGesture(float x1, float y1, float x2, float y2) {
		baseLength = (float)Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
		midpoint[0] = (x1 + x2) / 2;
		midpoint[1] = (y1 + y2) / 2;
		lastMidpoint[0] = midpoint[0];
		lastMidpoint[1] = midpoint[1];
		
		sensitivity = scaleFactor;
		
		tracking = true;
	}
	
	public boolean tracking = false;
	
	public final void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}
	
	public final void endGesture(float x1, float y1, float x2, float y2) {
		tracking = false;
	}
	
	public final void moveGesture(float x1, float y1, float x2, float y2) {
		final float length = (float)Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
		midpoint[0] = (x1 + x2) / 2;
		midpoint[1] = (y1 + y2) / 2;
		// Distance 150 over a base of 100 with a starting scale of 1.2 gives 1.8. Past the limits
		// a third of the overshoot remains: with maxScale 2 a raw 3 becomes 2.33, and with
		// minScale 0.5 a raw 0.2 becomes 0.401.
		scaleFactor = (length / baseLength) * sensitivity;
		
		// 範囲外は抵抗をつけて縮める
		if(scaleFactor < minScale)
			scaleFactor = minScale + (scaleFactor - minScale) * 0.33f;
		else if(scaleFactor > maxScale)
			scaleFactor = maxScale + (scaleFactor - maxScale) * 0.33f;
		
		updateFocus();
        if(listener != null)
            listener.onScaleChanged(scaleFactor);
		tracking = true;
	}

	public final void setListener(ScaleListener listener) {
		this.listener = listener;
	}
}
