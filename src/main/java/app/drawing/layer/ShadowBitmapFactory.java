/*
 * Creates a new 160x160 shadow bitmap through ShadowResource each time create() is called.
 */
package app.drawing.layer;

import android.graphics.Bitmap;

import jp.co.sydatra.animation.layer.generic.ShadowResource;

public final class ShadowBitmapFactory implements Layer.LayerCanvas.PainterFactories.Factory<Bitmap> {
    @Override
    public Bitmap create() {
        return ShadowResource.createShadowBitmap(160, 160);
    }
}
