/*
 * Holds pinch-zoom state as plain numbers: the scale, its soft limits, the finger midpoint and a
 * pivot derived from it. beginGesture must run first, because it records the base finger distance,
 * the start center and the start scale. Each updateScale then scales by the ratio of the new
 * distance to that base, damps any overshoot past the limits, recomputes the pivot and notifies
 * the listener. currentCenter is set from outside and becomes the pivot while scale stays at or
 * below 1.
 */
package app.scroll.kinetic;

import app.gl.math.Point2;

/**
 * Math-only scale state for pinch gestures.
 */
public final class ZoomState {

    public final float[] pivot = {0f, 0f};
    public final float[] center = {0f, 0f};
    public final float[] startCenter = {0f, 0f};
    public final float[] currentCenter = {0f, 0f};

    public float startScale = 1f;
    public float scale = 1f;
    public float minScale = 0.5f;
    public float maxScale = 2f;
    public float baseDistance;

    public boolean gestureActive = false;

    public ScaleListener scaleListener;

    public interface ScaleListener {
        void onScaleChanged(float factor);
    }

    public final float getScale() {
        return scale;
    }

    public final float getMaxScale() {
        return maxScale;
    }

    public final void setScaleListener(ScaleListener listener) {
        scaleListener = listener;
    }

    public final Point2 getPivot() {
        return new Point2(pivot[0], pivot[1]);
    }

    public final void setScale(float factor) {
        this.scale = factor;
    }

    public final void setScaleLimits(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    public final float getMinScale() {
        return minScale;
    }

    public final boolean isGestureActive() {
        return gestureActive;
    }

    public final Point2 getCenter() {
        return new Point2(center[0], center[1]);
    }

    public final void setCurrentCenter(float x, float y) {
        currentCenter[0] = x;
        currentCenter[1] = y;
    }

    public final void beginGesture(float x0, float y0, float x1, float y1) {
        baseDistance = (float) Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));

        center[0] = (x0 + x1) / 2f;
        center[1] = (y0 + y1) / 2f;

        startCenter[0] = center[0];
        startCenter[1] = center[1];
        startScale = scale;

        gestureActive = true;
    }

    public final void updateScale(float x0, float y0, float x1, float y1) {
        float dx = x1 - x0;
        float dy = y1 - y0;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);

        center[0] = (x0 + x1) / 2f;
        center[1] = (y0 + y1) / 2f;

        // Example: fingers 100 apart at the start with startScale 1, now 150 apart, give 1.5; a
        // zero baseDistance from beginGesture makes this infinite or NaN.
        scale = distance / baseDistance * startScale;

        // limit scale
        if (scale < minScale) {
            // Only a third of any overshoot is kept, so the scale still moves past a limit but
            // resists it: with minScale 0.5 and a raw 0.2, the result is 0.5 + 0.33 * -0.3 =
            // 0.401.
            scale = minScale + 0.33f * (scale - minScale);
        } else if (scale > maxScale) {
            scale = maxScale + 0.33f * (scale - maxScale);
        }

        updatePivot();
        if (scaleListener != null) {
            scaleListener.onScaleChanged(scale);
        }
        gestureActive = true;
    }

    public final void endGesture(float x0, float y0, float x1, float y1) {
        gestureActive = false;
    }

    public final void updatePivot() {
        float fromCenterX = startCenter[0];
        float fromCenterY = startCenter[1];
        float toCenterX = currentCenter[0];
        float toCenterY = currentCenter[1];

        // The move is startCenter minus the current midpoint, so above scale 1 the pivot mirrors
        // the drift: start x 100 with midpoint 130 gives pivot x 70.
        float moveX = fromCenterX - center[0];
        float moveY = fromCenterY - center[1];

        // When zoomed in, the pivot mirrors the fingers' drift around the start center.
        if (scale > 1f) {
            toCenterX = fromCenterX + moveX;
            toCenterY = fromCenterY + moveY;
        }

        pivot[0] = toCenterX;
        pivot[1] = toCenterY;
    }
}
