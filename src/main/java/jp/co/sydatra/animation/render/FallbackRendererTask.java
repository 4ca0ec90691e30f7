/*
 * Runs a caller's drawing action when applied to an EGL surface. The action gets a freshly built
 * GlRenderer with the stored shader cache and size. Afterwards the held renderer is returned to
 * its default state.
 */
package jp.co.sydatra.animation.render;

import app.animation.DrawableLayer;
import app.gl.resource.EglWindow;
import app.gl.resource.SharedContextRef;

public class FallbackRendererTask implements EglWindow.SurfaceAction {
    public final GlRenderer context;
    public final DrawableLayer.RenderingContext.ContextAction callback;
    public final GLRenderingContext.ShaderCache shaderCache;
    public final int width;
    public final int height;

    public FallbackRendererTask(GlRenderer glRenderer, DrawableLayer.RenderingContext.ContextAction callback,
                                GLRenderingContext.ShaderCache shaderCache, int width, int height) {
        context = glRenderer;
        this.callback = callback;
        this.shaderCache = shaderCache;
        this.width = width;
        this.height = height;
    }

    @Override
    public void apply(SharedContextRef ctx) {
        try {
            callback.perform(new GlRenderer(shaderCache, width, height));
        } finally {
            context.applyDefaultState();
        }
    }
}
