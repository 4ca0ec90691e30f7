/*
 * Turns a layer's needs-display signal into RenderLoop.requestRedraw, which posts a render with no
 * delay.
 */
package app.render;

import app.drawing.layer.EmptyLayer;

public class RedrawTask extends EmptyLayer {
    public final RenderLoop renderer;

    public RedrawTask(RenderLoop renderer) {
        super();

        this.renderer = renderer;
    }

    @Override
    public void onNeedsDisplay() {
        renderer.requestRedraw();
    }
}
