package jp.co.sydatra.base.ebook.library.shelf.render;

import app.layer.Layer;

public class AttachNotifyNode extends Layer {

    public final PageView owner;

    public AttachNotifyNode(PageView ui) {
        super();
        this.owner = ui;
    }

    /**
     * Attaching to a parent prepares the owner, and detaching calls notifyTap on it, each after
     * the base handling.
     */
    @Override
    public void onSuperlayerAttached(Layer parent) {
        super.onSuperlayerAttached(parent);
        PageView.prepare(owner);
    }

    @Override
    public void onSuperlayerDetached() {
        super.onSuperlayerDetached();
        PageView.notifyTap(owner);
    }
}
