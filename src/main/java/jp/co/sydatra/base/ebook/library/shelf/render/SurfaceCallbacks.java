/*
 * Render-target listener that connects a BookView to its drawing surface. It logs attach,
 * unsubscribes the fling controller on detach and forwards touches to the render listener. It also
 * resizes the renderer and layout, lets pans start based on scroller velocity, and passes drawing
 * to the owner. It reads scroll position and velocity through the owner's shared tmpPoint buffer.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import android.graphics.Canvas;
import android.view.MotionEvent;
import app.layer.Layer;
import app.layer.Tween;
import jp.co.sydatra.base.ebook.surface.RenderTarget;
import jp.co.sydatra.base.ebook.util.HyBookLogger;

public final class SurfaceCallbacks implements RenderTarget.RenderTargetListener {
    public final BookView owner;

    public SurfaceCallbacks(BookView owner) {
        this.owner = owner;
    }

    @Override
    public void onAttached() {
        HyBookLogger.logDebug(SurfaceCallbacks.class, "onSurfaceTextureAvailable");
    }

    @Override
    public boolean onDetached() {
        HyBookLogger.logDebug(SurfaceCallbacks.class, "onSurfaceTextureDestroyed");
        owner.flingController.unsubscribe();
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A redraw is scheduled only when the render listener handled the event; this method
        // itself returns false for every event.
        if (owner.renderListener != null
                && owner.renderListener.dispatchTouchEvent(event)) {
            owner.scheduleRedraw();
        }
        return false;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // handle the new surface size.
        HyBookLogger.logDebug(SurfaceCallbacks.class,
                "onSurfaceTextureSizeChanged: %d %d",
                width, height);
        int w = width;
        int h = height;
        // The resize work is skipped when the size is unchanged, but a redraw is still scheduled
        // below.
        if (w != owner.viewRect.width()
                || h != owner.viewRect.height()) {
            Tween.createForThread()
                    .setRepeating(false);
            owner.viewRect.set(0, 0, w, h);
            Layer root = owner.renderer;
            root.setBounds(0, 0, w, h);
            owner.updateBackgroundBounds();

            // move the visible group to the current scroll position
            float[] tmpPoint = owner.tmpPoint;
            owner.scrollState.getPosition(tmpPoint);
            // The draw group is placed at x 0 and the scroll y, then the layout fills forward and
            // backward over the window from that y down by the new height.
            owner.layout
                    .getDrawGroup()
                    .setPosition(0, tmpPoint[1]);
            owner.layout.fillForward(0, tmpPoint[1], w, tmpPoint[1] + h);
            owner.layout.fillBackward(0, tmpPoint[1], w, tmpPoint[1] + h);
            Tween.release();
            // The listener hears about the size only when it actually changed.
            if (owner.listener != null) {
                owner.listener.onSizeChanged(w, h);
            }
        }
        owner.scheduleRedraw();
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Pans may start only while the scrollers are still moving.
        KineticScroller scroller = owner.scrollState;
        float[] tmpPoint = owner.tmpPoint;
        scroller.getVelocity(tmpPoint);
        // The squared vertical speed is compared with 0.01, so the speed must exceed 0.1. For
        // example, velocity 0.2 gives 0.04 and lets the vertical pan start, while 0.05 gives
        // 0.0025 and blocks it.
        if (tmpPoint[1] * tmpPoint[1] > 0.01f) {
            owner.verticalPan.setCanStart(true);
        } else {
            owner.verticalPan.setCanStart(false);
        }
        if (owner.itemState != null) {
            KineticScroller itemScroller = owner.itemState;
            // tmpPoint2 is the same shared buffer, overwritten here after the vertical check has
            // finished with it; with no itemState, the horizontal pan is always blocked.
            float[] tmpPoint2 = owner.tmpPoint;
            itemScroller.getVelocity(tmpPoint2);
            if (tmpPoint2[0] * tmpPoint2[0] > 0.01f) {
                owner.horizontalPan.setCanStart(true);
            } else {
                owner.horizontalPan.setCanStart(false);
            }
        } else {
            owner.horizontalPan.setCanStart(false);
        }

        // send events to the gesture processing.
        owner.tapGesture.onTouchEvent(event);

        // Only the tap gesture receives the event, and true is returned for every event.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        owner.drawContent(canvas);
    }
}
