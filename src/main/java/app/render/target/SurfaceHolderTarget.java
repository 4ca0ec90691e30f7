/*
 * Adapts a SurfaceHolder to RenderTarget, taking the size from the holder's surface frame and
 * passing canvas locking and posting on to the holder.
 */
package app.render.target;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public final class SurfaceHolderTarget implements RenderTarget {
    public final SurfaceHolder holder;

    public SurfaceHolderTarget(SurfaceHolder holder) {
        this.holder = holder;
    }

    @Override
    public int getHeight() {
        return holder.getSurfaceFrame().height();
    }

    @Override
    public int getWidth() {
        return holder.getSurfaceFrame().width();
    }

    @Override
    public Canvas lockCanvas() {
        return holder.lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * destroy does nothing here, so the holder and its surface are left as they are.
     */
    @Override
    public void destroy() { }
}
