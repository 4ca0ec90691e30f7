/*
 * Surface action run by an EglWindow with a shared context; it forwards that context and the
 * window's current width and height to a RenderLoop draw callback, which starts one GL frame.
 */
package app.render.gl;

import app.gl.resource.EglWindow;
import app.gl.resource.SharedContextRef;
import app.render.RenderLoop;

public class GlFrameCallback implements EglWindow.SurfaceAction {
    public final GlRenderable renderer;
    public final RenderLoop.DrawCallback callback;
    public final EglWindow source;

    public GlFrameCallback(
            GlRenderable renderer,
            RenderLoop.DrawCallback callback,
            EglWindow source) {
        this.renderer = renderer;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public void apply(SharedContextRef sharedRef) {
        callback.onRender(
                sharedRef,
                source.getWidth(),
                source.getHeight());
    }
}
