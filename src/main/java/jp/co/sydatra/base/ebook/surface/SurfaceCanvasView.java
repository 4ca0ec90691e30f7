/*
 * Implements RenderTarget on a SurfaceView, where the renderer draws by locking the holder's
 * Canvas and posting it back. setCallback keeps the listener and registers one SurfaceCallback, so
 * that surface creation, size changes and destruction reach it. Touch events go to the listener
 * first and fall back to the normal SurfaceView handling.
 */
package jp.co.sydatra.base.ebook.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * SurfaceViewによる実装
 */
public class SurfaceCanvasView extends SurfaceView implements RenderTarget {

    public RenderTargetListener listener;
    public SurfaceHolder.Callback surfaceCallback;

    public SurfaceCanvasView(final Context context) {
        super(context);
        // With the drawing cache off, dispatchDraw takes the ordinary path instead of calling the
        // listener.
        setDrawingCacheEnabled(false);
    }

    protected RenderTargetListener getListener() {
        return listener;
    }

    @Override
    public boolean isReady() {
        Surface surface = getHolder().getSurface();
        // The view is ready only when the holder has a surface and that surface is still valid,
        // which is between its creation and destruction.
        return surface != null && surface.isValid();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The listener draws here only while the drawing cache is enabled; otherwise the normal
        // child drawing runs.
        if (listener != null && isDrawingCacheEnabled()) {
            listener.onDraw(canvas);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (listener != null) {
            if (listener.dispatchTouchEvent(event)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public Canvas lockCanvas() {
        // SurfaceHolder.lockCanvas returns null when the surface is not available, so callers need
        // to check isReady or the result.
        return getHolder().lockCanvas();
    }

    public void unlockCanvasAndPost(Canvas canvas) {
        // Must be given the Canvas that lockCanvas returned; this posts its contents to the
        // screen.
        getHolder().unlockCanvasAndPost(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            if (listener.onTouch(event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCallback(RenderTargetListener listener) {
        // The old SurfaceCallback is removed first, so at most one is registered, and a null
        // listener only unregisters it.
        if (surfaceCallback != null) {
            getHolder().removeCallback(surfaceCallback);
            surfaceCallback = null;
        }
        this.listener = listener;
        if (this.listener != null) {
            surfaceCallback = new SurfaceCallback(this);
            getHolder().addCallback(surfaceCallback);
        }
    }

    @Override
    public View getView() {
        return this;
    }

}
