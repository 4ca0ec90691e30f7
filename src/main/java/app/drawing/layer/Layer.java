/*
 * Defines the abstract drawing layer and the canvas contract it draws through: a LayerCanvas fills
 * rectangles, draws bitmap textures and keeps a rectangular clip that can be replaced,
 * intersected, reset or inverted, plus a generic no-argument factory for painter objects.
 */
package app.drawing.layer;

import app.animation.DrawableLayer;
import app.gl.math.RgbaColor;
import app.gl.math.Rect2;
import app.gl.resource.object.BitmapTexture;

public abstract class Layer extends DrawableLayer<Layer, Layer.LayerCanvas> {
    public static interface LayerCanvas extends DrawableLayer.RenderingContext {
        public void fillRect(RgbaColor color, Rect2 rc);

        public void clipRect(Rect2 rc);

        public void intersectClipRect(Rect2 rc);

        public void resetClip();

        public boolean isClipInverted();

        public void setClipInverted(boolean invert);

        public void drawBitmapLayer(BitmapTexture bitmap, Rect2 rect);

        public interface PainterFactories {
            public static interface Factory<E> {
                public E create();
            }
        }
    }
}
