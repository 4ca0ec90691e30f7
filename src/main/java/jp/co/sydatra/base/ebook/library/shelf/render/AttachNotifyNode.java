package jp.co.sydatra.base.ebook.library.shelf.render;

import app.layer.Layer;

public class AttachNotifyNode extends Layer {

    public final PageView owner;

    public AttachNotifyNode(PageView ui) {
        super();
        this.owner = ui;
    }

    /**
     * Attaching to a parent runs the owner's onAttached, and detaching its onDetached, each after
     * the base handling.
     */
    @Override
    public void onSuperlayerAttached(Layer parent) {
        super.onSuperlayerAttached(parent);
        owner.onAttached();
    }

    @Override
    public void onSuperlayerDetached() {
        super.onSuperlayerDetached();
        owner.onDetached();
    }
}
