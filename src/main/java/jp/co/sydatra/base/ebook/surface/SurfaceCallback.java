/*
 * Passes a SurfaceView's surface lifecycle on to the owner's current RenderTargetListener: a
 * change reports the new size, creation calls onAttached, and destruction calls onDetached.
 */
package jp.co.sydatra.base.ebook.surface;

import android.view.SurfaceHolder;

/**
 * SurfaceHolderにセットする
 * Surfaceのライフサイクルコールバック
 */
public class SurfaceCallback implements SurfaceHolder.Callback {

    public final SurfaceCanvasView owner;

    public SurfaceCallback(final SurfaceCanvasView owner) {
        this.owner = owner;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Each callback first checks that a listener is set, and the pixel format is not passed
        // on.
        if (owner.getListener() != null) {
            owner.getListener().onSizeChanged(width, height);
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // created
        if (owner.getListener() != null) {
            owner.getListener().onAttached();
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // destroyed
        if (owner.getListener() != null) {
            owner.getListener().onDetached();
        }
    }
}
