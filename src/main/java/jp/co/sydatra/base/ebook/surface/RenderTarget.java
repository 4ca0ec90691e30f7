/*
 * Declares the surface a renderer draws to, so a plain View and a SurfaceView can be used in the
 * same way, plus a listener for drawing, touch, size and lifecycle events.
 */
package jp.co.sydatra.base.ebook.surface;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * 描画先となるView/SurfaceViewの操作を基本的なinterfaceに束ねる。
 */
public interface RenderTarget {

    public interface RenderTargetListener {
        public void onDraw(Canvas canvas);
        public boolean onTouch(MotionEvent event);
        public boolean dispatchTouchEvent(MotionEvent event);
        public void onSizeChanged(int w, int h);
        public void onAttached();
        /**
         * Called when the target stops being drawable, either on window detach or when its surface
         * is destroyed.
         */
        public boolean onDetached();
    }

    void setCallback(RenderTargetListener listener);

    boolean isReady();

    /**
     * Canvasの取得
     * View実装では再描画を要求してnullを返し、描画はonDrawで行う
     * SurfaceView実装ではSurfaceHolderからCanvasを取得する
     */
    public Canvas lockCanvas();
    /**
     * Gives back the Canvas that lockCanvas returned; the View implementation also accepts the
     * null it hands out.
     */
    public void unlockCanvasAndPost(Canvas canvas);

    public View getView();

 }
