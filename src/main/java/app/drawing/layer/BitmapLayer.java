/*
 * Layer that holds a bitmap in a texture wrapper and draws it into its animated bounds at the
 * clock's time.
 */
package app.drawing.layer;

import android.graphics.Bitmap;
import app.animation.Clock;
import app.gl.resource.object.BitmapTexture;

public class BitmapLayer extends ShadowLayer{

    public BitmapTexture bitmapHolder;

    public BitmapLayer(){
        bitmapHolder = new BitmapTexture();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmapHolder.setBitmap(bitmap);
    }

    @Override
    public void drawContent(Clock clock, LayerCanvas canvas) {
        // Nothing is drawn, and no animated properties are built, until a bitmap is set.
        if(bitmapHolder.getBitmap() != null) {
            app.animation.Layer.LayerProperties layerProperties = createAnimator(clock);
            canvas.drawBitmapLayer(bitmapHolder,layerProperties.getBounds());
        }
    }

}
