package app.drawing.layer;

import android.graphics.Bitmap;
import app.media.texture.BitmapHolder;
import app.animation.Clock;
import app.scene.drawing.LayerModel;

/**
 * Draws its bitmap stretched into the layer bounds.
 */
public class BitmapLayer extends ShadowLayer{

    public BitmapHolder bitmapHolder;

    public BitmapLayer(){
        bitmapHolder = new BitmapHolder();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmapHolder.setBitmap(bitmap);
    }

    @Override
    public void draw(Clock clock, Canvas2 canvas) {
        // With no bitmap set, the layer draws nothing.
        if(bitmapHolder.getBitmap() != null) {
            LayerModel.LayerProperties layerProperties = getLayerProperties(clock);
            canvas.drawTextureInBounds(bitmapHolder,layerProperties.getBounds());
        }
    }

}
