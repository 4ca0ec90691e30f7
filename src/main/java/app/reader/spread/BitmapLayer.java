/*
 * Shows one page bitmap as an animatable layer. The bitmap lives in a single BitmapTexture that is
 * published through the "pageBitmapLayer.pageTexture" property, and "pageBitmapLayer.pageOpacity"
 * scales its alpha. setBitmap changes the texture under this object's lock: a first bitmap is
 * published together with a 0-to-1 opacity animation, later bitmaps only request a redraw, and
 * null unpublishes the texture. drawContent reads both properties at the given clock, places the
 * bitmap with fitBitmap according to scaleType, then hands the canvas, now in bitmap pixel
 * coordinates, to the listener page.
 */
package app.reader.spread;

import android.graphics.Bitmap;

import app.animation.Choreographer;
import app.animation.Clock;
import app.animation.evaluator.FloatEvaluator;
import app.animation.BasicAnimation;
import app.animation.TreeLayer;
import app.drawing.layer.Layer;
import app.gl.math.Rect2;
import app.gl.resource.object.BitmapTexture;
import app.render.cache.PageLayoutCache;
import render.CanvasPaintKit;

public class BitmapLayer extends Layer {
    /**
     * Passed to fitBitmap on each draw; assigning it requests no redraw, so a change shows on the
     * next drawContent.
     */
    public BitmapLayer.ScaleType scaleType;
    /**
     * The one texture object for the layer's lifetime; setBitmap swaps the bitmap inside it, so a
     * replaced bitmap is drawn without republishing the property.
     */
    public BitmapTexture texture;
    /**
     * Page that draws links, events, search results and its touch handler over the bitmap; null
     * means only the bitmap is drawn.
     */
    public PageLayoutCache.Page listener;

    public BitmapLayer() {
        this.scaleType = BitmapLayer.ScaleType.Resize;
        this.texture = new BitmapTexture();
        this.listener = null;
        // The texture property starts null so drawContent draws nothing until setBitmap publishes
        // the texture, while opacity starts at full.
        this.setProperty("pageBitmapLayer.pageTexture", null);
        this.setProperty("pageBitmapLayer.pageOpacity", Float.valueOf(1.0F));
    }

    public Bitmap getBitmap() {
        synchronized(this) {
            return this.texture.getBitmap();
        }
    }

    /**
     * Runs under the same lock as getBitmap and drawContent, and each transaction is committed in
     * finally, so a failing property update still ends it.
     */
    public void setBitmap(Bitmap value) {
        synchronized(this) {
            if (value == null) {
                // Clearing both the texture's bitmap and the property means the next non-null
                // setBitmap counts as a first bitmap and fades in again.
                this.texture.setBitmap((Bitmap) null);
                TreeLayer.Transaction tx = TreeLayer.beginTransaction();

                try {
                    this.setPropertyInContext(tx.get(), "pageBitmapLayer.pageTexture", null);
                } finally {
                    tx.commit();
                }
            } else {
                Bitmap oldValue = this.texture.getBitmap();
                this.texture.setBitmap(value);
                // Only a change from no bitmap to a bitmap publishes the texture and fades it in
                // over one frame delay of the transaction's Choreographer; for example null to A
                // fades in, while A to B only redraws.
                if (oldValue == null) {
                    TreeLayer.Transaction tx = TreeLayer.beginTransaction();

                    try {
                        Choreographer context = tx.get();
                        this.setPropertyInContext(context, "pageBitmapLayer.pageTexture", this.texture);
                        BasicAnimation<Float> animation = new BasicAnimation<>("pageBitmapLayer.pageOpacity", FloatEvaluator.getInstance());
                        animation.setDuration(context.getFrameDelay());
                        animation.setFrom(Float.valueOf(0.0F));
                        animation.setTo((Float.valueOf(1.0F)));
                        this.setProperty("implicitAnimation.pageBitmapLayer.pageOpacity", animation);
                    } finally {
                        tx.commit();
                    }
                } else {
                    // The property already points to this.texture, which now holds the new bitmap,
                    // so a redraw is all that is needed.
                    this.setNeedsDisplay();
                }
            }

        }
    }

    /**
     * Redraws so the new page's overlays take the place of the old page's on the next frame.
     */
    public void setListener(PageLayoutCache.Page page) {
        synchronized(this) {
            this.listener = page;
            this.setNeedsDisplay();

        }
    }

    /**
     * Holds the lock so the texture's bitmap cannot change mid-draw; the canvas alpha is restored
     * in finally, so the opacity factor does not leak into later draws even if drawing throws.
     */
    @Override
    public void drawContent(Clock clock, LayerCanvas canvas) {
        synchronized(this) {
            Rect2 clipRect = this.createAnimator(clock).getBounds();
            float alpha = canvas.getAlpha();

            try {
                BitmapTexture texture = (BitmapTexture)this.getAnimatedProperty(clock, "pageBitmapLayer.pageTexture");
                // Opacity multiplies the inherited alpha: a canvas at 0.8 mid-fade at 0.5 draws at
                // 0.4.
                canvas.setAlpha(alpha * (Float)this.getAnimatedProperty(clock, "pageBitmapLayer.pageOpacity"));
                if (texture != null && texture.getBitmap() != null) {
                    boolean wasFilterBitmap = false;
                    // On a CanvasPaintKit canvas, filtering follows the cached
                    // "pageBitmapFilter.imageFilter" setting, which defaults to true, and the
                    // previous flag is restored in the finally below.
                    if (canvas instanceof CanvasPaintKit) {
                        CanvasPaintKit canvasEx = (CanvasPaintKit)canvas;
                        wasFilterBitmap = canvasEx.isFilterBitmap();
                        canvasEx.setFilterBitmap(canvasEx.getCache().getOrPut("pageBitmapFilter.imageFilter", true));
                    }

                    Rect2 drawn = fitBitmap(texture.getBitmap(), this.scaleType, clipRect);
                    try {
                        canvas.drawBitmapLayer(texture, drawn);
                    } finally {
                        if (canvas instanceof CanvasPaintKit) {
                            ((CanvasPaintKit) canvas).setFilterBitmap(wasFilterBitmap);
                        }

                    }

                    // Maps bitmap pixels onto the rect the bitmap is drawn in so listeners can draw
                    // in bitmap coordinates. Example: a 1000px-wide bitmap drawn 500 wide gives x
                    // scale 0.5.
                    canvas.translate(drawn.getPosition().getX(), drawn.getPosition().getY(), 0.0F);
                    canvas.scale(drawn.getSize().getWidth() / (float) texture.getBitmap().getWidth(), drawn.getSize().getHeight() / (float) texture.getBitmap().getHeight(), 1.0F);
                    PageLayoutCache.Page l = this.listener;
                    // Overlays are dispatched only after a bitmap was drawn, in the order links,
                    // events, search, touch handler.
                    if (l != null) {
                        l.dispatchLinks(canvas);
                        l.dispatchEvent(canvas);
                        l.dispatchSearch(canvas);
                        l.notifyTouchHandler(canvas);
                    }
                }
            } finally {
                canvas.setAlpha(alpha);
            }

        }
    }

    /**
     * Computes where the bitmap goes in dest without drawing it. Resize stretches to dest; the two
     * aspect modes scale uniformly and center; the other modes keep pixel size and pin the bitmap
     * to an edge, corner or the center, so a bitmap larger than dest gets negative offsets.
     */
    public static Rect2 fitBitmap(Bitmap bitmap, BitmapLayer.ScaleType scaleType, Rect2 dest) {
        switch(scaleType) {
            case Resize:
            default:
                return dest;
            case ResizeAspect:
                float tw1 = (float)bitmap.getWidth();
                float th1 = (float)bitmap.getHeight();
                // The smaller ratio makes the whole bitmap fit: 1000x1500 into a 600x600 dest at
                // (0,0) gives fit 0.4, size 400x600, x offset (600-400)/2 = 100.
                float fit1 = Math.min(dest.getSize().getWidth() / tw1, dest.getSize().getHeight() / th1);
                float fw1 = tw1 * fit1;
                float fh1 = th1 * fit1;
                return new Rect2(dest.getPosition().getX() + (dest.getSize().getWidth() - fw1) / 2.0F, dest.getPosition().getY() + (dest.getSize().getHeight() - fh1) / 2.0F, fw1, fh1);
            case ResizeAspectFill:
                float tw2 = (float)bitmap.getWidth();
                float th2 = (float)bitmap.getHeight();
                // The larger ratio covers dest: the same 1000x1500 into 600x600 gives fit 0.6,
                // size 600x900, y offset (600-900)/2 = -150, overflowing 150 above and below.
                float fit2 = Math.max(dest.getSize().getWidth() / tw2, dest.getSize().getHeight() / th2);
                float fw2 = tw2 * fit2;
                float fh2 = th2 * fit2;
                return new Rect2(dest.getPosition().getX() + (dest.getSize().getWidth() - fw2) / 2.0F, dest.getPosition().getY() + (dest.getSize().getHeight() - fh2) / 2.0F, fw2, fh2);
            case TopLeft:
                float tw3 = (float)bitmap.getWidth();
                float th3 = (float)bitmap.getHeight();
                return new Rect2(dest.getPosition().getX(), dest.getPosition().getY(), tw3, th3);
            case Top:
                float tw4 = (float)bitmap.getWidth();
                float th4 = (float)bitmap.getHeight();
                return new Rect2(dest.getPosition().getX() + (dest.getSize().getWidth() - tw4) / 2.0F, dest.getPosition().getY(), tw4, th4);
            case TopRight:
                float tw5 = (float)bitmap.getWidth();
                float th5 = (float)bitmap.getHeight();
                return new Rect2(dest.getPosition().getX() + dest.getSize().getWidth() - tw5, dest.getPosition().getY(), tw5, th5);
            case Left:
                float tw6 = (float)bitmap.getWidth();
                float th6 = (float)bitmap.getHeight();
                return new Rect2(dest.getPosition().getX(), dest.getPosition().getY() + (dest.getSize().getHeight() - th6) / 2.0F, tw6, th6);
            case Center:
                float tw7 = (float)bitmap.getWidth();
                float th7 = (float)bitmap.getHeight();
                return new Rect2(dest.getPosition().getX() + (dest.getSize().getWidth() - tw7) / 2.0F, dest.getPosition().getY() + (dest.getSize().getHeight() - th7) / 2.0F, tw7, th7);
            case Right:
                float tw8 = (float)bitmap.getWidth();
                float th8 = (float)bitmap.getHeight();
                return new Rect2(dest.getPosition().getX() + dest.getSize().getWidth() - tw8, dest.getPosition().getY() + (dest.getSize().getHeight() - th8) / 2.0F, tw8, th8);
            case BottomLeft:
                float tw9 = (float)bitmap.getWidth();
                float th9 = (float)bitmap.getHeight();
                return new Rect2(dest.getPosition().getX(), dest.getPosition().getY() + dest.getSize().getHeight() - th9, tw9, th9);
            case Bottom:
                float tw10 = (float)bitmap.getWidth();
                float th10 = (float)bitmap.getHeight();
                return new Rect2(dest.getPosition().getX() + (dest.getSize().getWidth() - tw10) / 2.0F, dest.getPosition().getY() + dest.getSize().getHeight() - th10, tw10, th10);
            case BottomRight:
                float tw11 = (float)bitmap.getWidth();
                float th11 = (float)bitmap.getHeight();
                return new Rect2(dest.getPosition().getX() + dest.getSize().getWidth() - tw11, dest.getPosition().getY() + dest.getSize().getHeight() - th11, tw11, th11);
        }
    }

    /**
     * Placement modes for fitBitmap; Resize is the constructor default.
     */
    public enum ScaleType {
        Resize,
        ResizeAspect,
        ResizeAspectFill,
        TopLeft,
        Top,
        TopRight,
        Left,
        Center,
        Right,
        BottomLeft,
        Bottom,
        BottomRight;

        private ScaleType() {
        }
    }
}
