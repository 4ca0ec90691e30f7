/*
 * Root layer of a BookCoverView. When it gains a parent it builds the cover's child layers, and
 * when it loses one it reports the detach to the cover's listener. In both cases the base Layer
 * handling runs first.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import app.layer.Layer;

public class CoverAttachNode extends Layer {
    
    public final BookCoverView cover;
    
    public CoverAttachNode(BookCoverView cover) {
        this.cover = cover;
    }

    @Override
    public void onSuperlayerAttached(Layer superlayer) {
        super.onSuperlayerAttached(superlayer);
        BookCoverView.attachNodesOf(cover);
    }

    @Override
    public void onSuperlayerDetached() {
        super.onSuperlayerDetached();
        BookCoverView.detachNodesOf(cover);
    }
}
