/*
 * Abstracts a Canvas drawing surface so CanvasRenderable can lock, draw and post frames the same
 * way for a SurfaceHolder or a TextureView; the nested factory picks the matching implementation.
 */
package app.render.target;

import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.TextureView;

import app.surface.SurfaceHolderHost.Releasable;

public interface RenderTarget extends Releasable {
    int getHeight();
    int getWidth();

    Canvas lockCanvas();
    void unlockCanvasAndPost(Canvas canvas);

    class RenderTargetFactory {
        public static RenderTarget createForSurface(SurfaceHolder holder) {
            return new SurfaceHolderTarget(holder);
        }

        public static RenderTarget createForTexture(TextureView view) {
            return new TextureViewTarget(view);
        }
    }
}
