/*
 * Layer that, after the base Layer handling, tells its owning GridPageView to attach its scene
 * when the layer gains a superlayer and to detach it when the layer loses it.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import app.layer.Layer;

public final class SceneRoot extends Layer {
    public final GridPageView owner;

    public SceneRoot(GridPageView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuperlayerAttached(Layer superlayer) {
        super.onSuperlayerAttached(superlayer);
        owner.attachScene();
    }

    @Override
    public void onSuperlayerDetached() {
        super.onSuperlayerDetached();
        owner.detachScene();
    }
}
