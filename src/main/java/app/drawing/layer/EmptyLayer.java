/*
 * Layer with no content of its own: drawContent draws nothing.
 */
package app.drawing.layer;

import app.animation.Clock;

public class EmptyLayer extends Layer {
    public EmptyLayer() {
    }

    @Override
    public void drawContent(Clock timeline, LayerCanvas canvas) {

    }

}
