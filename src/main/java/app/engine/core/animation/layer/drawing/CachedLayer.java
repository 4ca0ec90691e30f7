/*
 * Renders a layer's content with android.graphics.Canvas, either straight onto a CanvasPaintKit's
 * canvas or into an ARGB_8888 bitmap held by bitmapCache, which is then drawn as a bitmap layer at
 * the bounds. The bitmap is redrawn when it is first created, when the bounds change size, or when
 * invalidate has set dirty; otherwise the cached pixels are reused.
 */
package app.engine.core.animation.layer.drawing;

import app.drawing.layer.ShadowLayer;
import app.drawing.layer.Layer;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.animation.Clock;
import render.CanvasPaintKit;
import app.gl.math.RgbaColor;
import app.gl.math.Point2;
import app.gl.math.Rect2;
import app.gl.math.Size;
import app.gl.resource.object.BitmapTexture;

public abstract class CachedLayer extends ShadowLayer {
    public BitmapTexture bitmapCache = new BitmapTexture();
    public boolean dirty = false;

    /**
     * May be called from any thread; renderToBitmap reads and clears the flag under the same lock,
     * and only when a bitmap of the current size already exists.
     */
    public void invalidate() {
        synchronized (this) {
            dirty = true;
        }
    }

    @Override
    public void drawContent(Clock context, Layer.LayerCanvas canvas) {
        if (canvas instanceof CanvasPaintKit) {
            renderDirect(context, (CanvasPaintKit) canvas);
        } else {
            renderToBitmap(context, canvas);
        }
    }

    public final void renderToBitmap(Clock context, Layer.LayerCanvas canvas) {
        app.animation.Layer.LayerProperties props = createAnimator(context);

        Rect2 bounds = props.getBounds();

        Size size = bounds.getSize();

        Bitmap newBitmap = null;

        // The bounds size is truncated to whole pixels, e.g. 100.7 x 50.2 gives a 100 x 50 bitmap;
        // a size below 1 in either direction allocates nothing.
        int width = (int) size.getWidth();
        int height = (int) size.getHeight();

        Bitmap bitmap = bitmapCache.getBitmap();

        if (bitmap == null) {
            if (width > 0 && height > 0) {
                newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
        } else {
            int oldWidth = bitmap.getWidth();
            int oldHeight = bitmap.getHeight();

            if (oldWidth == width && oldHeight == height) {
                synchronized (this) {
                    if (dirty) {
                        dirty = false;
                        // The existing bitmap is redrawn in place, and clearing the local keeps it
                        // from being recycled below.
                        newBitmap = bitmap;
                        bitmap = null;
                    }
                }
            } else {
                if (width > 0 && height > 0) {
                    newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                } else {
                    // A zero-size layer drops the cache, so nothing is drawn for it.
                    bitmapCache.setBitmap((Bitmap) null);
                    bitmap.recycle();
                }
            }
        }

        if (newBitmap != null) {
            newBitmap.eraseColor(RgbaColor.TRANSPARENT.toArgb());

            Point2 pos = bounds.getPosition();

            Canvas bitmapCanvas = new Canvas(newBitmap);
            // Shifts drawing so the bounds' top-left lands at the bitmap origin, e.g. bounds at
            // (20, 30) put content point (20, 30) at pixel (0, 0).
            bitmapCanvas.translate(-pos.getX(), -pos.getY());

            drawContent(context, bitmapCanvas);

            bitmapCache.setBitmap(newBitmap);

            // The replaced bitmap is released once the new one is cached.
            if (bitmap != null) {
                bitmap.recycle();
            }

            bitmapCache.markDirty();
        }

        if (bitmapCache.getBitmap() != null) {
            canvas.drawBitmapLayer(bitmapCache, props.getBounds());
        }
    }

    public abstract void drawContent(Clock context, android.graphics.Canvas canvas);

    public final void renderDirect(Clock context, CanvasPaintKit canvas) {
        drawContent(context, canvas.getCanvas());
    }
}
