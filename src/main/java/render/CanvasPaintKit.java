package render;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.drawing.layer.Layer;

import java.util.LinkedHashMap;

import jp.co.sydatra.animation.layer.canvas.CanvasRenderingContextJni;

/**
 * A LayerCanvas backed by an android.graphics.Canvas, with a bitmap filter switch and a shared painter
 * cache.
 */
public interface CanvasPaintKit extends Layer.LayerCanvas {
    boolean isFilterBitmap();

    void setFilterBitmap(boolean filter);

    CanvasPainter getCache();

    Canvas getCanvas();

    static class RenderingContextFactory {
        // Falls back to the software implementation when the native context cannot be created.
        public static CanvasPaintKit create(CanvasPainter primaryKit, android.graphics.Canvas canvas, int width, int height) {
            // Throwable is caught rather than Exception, so errors raised while loading or binding
            // the native code also take the fallback.
            try {
                return new CanvasRenderingContextJni(primaryKit, canvas, width, height);
            } catch (Throwable e) {
                return new SoftwareCanvasPaintKit(primaryKit, canvas, width, height);
            }
        }
    }

    /**
     * Per-key store shared with the context. Both maps keep insertion order and hold at most one
     * entry per key.
     */
    static class CanvasPainter implements Layer.LayerCanvas.PainterFactories {
        public LinkedHashMap<java.lang.String, Object> values = new LinkedHashMap<>();
        public LinkedHashMap<java.lang.String, android.graphics.Bitmap> bitmaps = new LinkedHashMap<>();

        // Stores the default when the key is absent and returns the value now stored.
        public <E> E getOrPut(java.lang.String key, E def) {
            Object v = values.get(key);
            // A stored null counts as absent and is replaced by def.
            if (v == null) {
                values.put(key, def);
                v = def;
            }
            return (E) v;
        }

        public <E> void put(java.lang.String key, E obj) {
            values.put(key, obj);
        }

        public android.graphics.Bitmap getOrCreateBitmap(java.lang.String key, Layer.LayerCanvas.PainterFactories.Factory<android.graphics.Bitmap> factory) {
            Bitmap bitmap = bitmaps.get(key);
            // The factory runs only on the first request for a key, or again if it returned null.
            if (bitmap == null) {
                bitmap = factory.create();
                bitmaps.put(key, bitmap);
            }
            return bitmap;
        }
    }
}
