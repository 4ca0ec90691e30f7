/*
 * Implements RenderTarget on a plain View that draws in onDraw rather than on a Surface. Drawing,
 * touch, size changes, and window attach and detach all go to the RenderTargetListener given to
 * setCallback, whenever one is set. lockCanvas only asks for a redraw and returns null, so the
 * listener gets its Canvas later through onDraw.
 */
package jp.co.sydatra.base.ebook.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

/**
 * Surfaceを使用しないViewの実装
 * 描画・タッチ・サイズ変更をリスナーへ委譲する
 */
public class CanvasView extends View implements RenderTarget {

    public RenderTargetListener listener;

    public CanvasView(Context context) {
        super(context);
        // With no background drawable, only what the listener draws in onDraw shows.
        setBackground(null);

        // Below Android N the view draws into a hardware layer; from N onward it draws into a
        // software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void setCallback(RenderTargetListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isReady() {
        // The view counts as ready only while it is attached to a window, which matches the
        // onAttached and onDetached calls.
        return isAttachedToWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (listener != null) {
            // The listener can take an event before normal dispatch; if it does not, the View's
            // usual dispatch runs.
            if (listener.dispatchTouchEvent(event)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public Canvas lockCanvas() {
        // postInvalidate can be called from any thread, so a render loop off the UI thread can ask
        // for a frame, but it must accept a null Canvas.
        postInvalidate();
        return null;    // 描画はonDrawで行う
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        // NOP
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttached();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            // The boolean that onDetached returns is not used.
            listener.onDetached();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (listener != null) {
            listener.onDraw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            if (listener.onTouch(event)) {
                return true;
            }
        }
        // Returning true even for an unhandled event keeps this view as the touch target for the
        // rest of the gesture.
        return true;
    }

    @Override
    public View getView() {
        return this;
    }

}
