/*
 * Hands out a new ShadowTexture on each call and passes itself in as its factory.
 */
package app.drawing.layer;

import app.gl.resource.object.TextureObject;

public final class ShadowTextureFactory implements Layer.LayerCanvas.PainterFactories.Factory<TextureObject> {
    @Override
    public TextureObject create() {
        return new ShadowTexture(this);
    }
}
