/*
 * Runs a caller's drawing action on a new JNI-backed rendering context that has the task's shader
 * cache and size. Afterwards the stored context is passed to restoreContext.
 */
package jp.co.sydatra.animation.render;

import app.animation.DrawableLayer;
import app.gl.resource.EglWindow;
import app.gl.resource.SharedContextRef;
import jp.co.sydatra.animation.layer.opengl.GLRenderingContextJni;

public class JniRendererTask implements EglWindow.SurfaceAction {
    public final GLRenderingContextJni jniContext;
    public final DrawableLayer.RenderingContext.ContextAction callback;
    public final GLRenderingContext.ShaderCache shaderCache;
    public final int width;
    public final int height;

    public JniRendererTask(
            GLRenderingContextJni jniContext
            , DrawableLayer.RenderingContext.ContextAction callback
            , GLRenderingContext.ShaderCache shaderCache
            , int width, int height) {
        this.jniContext = jniContext;
        this.callback = callback;
        this.shaderCache = shaderCache;
        this.width = width;
        this.height = height;
    }

    @Override
    public void apply(SharedContextRef ctx) {
        try {
            callback.perform(new GLRenderingContextJni(shaderCache, width, height));
        } finally {
            GLRenderingContextJni.restoreContext(jniContext);
        }
    }
}
