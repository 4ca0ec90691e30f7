/*
 * Layer that calls shelf.attachNodes when it gains a parent and shelf.notifyAttached when it loses
 * one. Each call runs after the base Layer handling.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import app.layer.Layer;

public class ShelfContentNode extends Layer {
    
    public final PageItem shelf;
    
    public ShelfContentNode(PageItem shelf) {
        this.shelf = shelf;
    }
    
    @Override
    public void onSuperlayerAttached(Layer superlayer) {
        super.onSuperlayerAttached(superlayer);
        shelf.attachNodes();
    }
    
    @Override
    public void onSuperlayerDetached() {
        super.onSuperlayerDetached();
        shelf.notifyAttached();
    }
}
