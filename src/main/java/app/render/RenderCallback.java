/*
 * Forwards each onRender call to RenderLoop.renderOnce with the same context and size, so a
 * Renderable's attach drives one frame.
 */
package app.render;

public class RenderCallback implements RenderLoop.DrawCallback<Object> {
    public final RenderLoop renderer;

    public RenderCallback(RenderLoop renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onRender(Object resourceContext, int width, int height) {
        this.renderer.renderOnce(resourceContext, width, height);
    }
}
