/*
 * Renders layers with OpenGL ES 2.0 onto the EglWindow of a TextureTarget. attach asks the window
 * to run a GlFrameCallback with its shared context, which leads through the render loop back to
 * draw. draw keeps a ShaderCache matched to the current context and either renders the layer into
 * the bound framebuffer or, in offscreen mode, into a helper framebuffer that is then drawn across
 * the viewport.
 */
package app.render.gl;

import static android.opengl.GLES20.GL_FRAMEBUFFER;
import static android.opengl.GLES20.GL_FRAMEBUFFER_BINDING;
import static android.opengl.GLES20.glBindFramebuffer;
import static android.opengl.GLES20.glGetIntegerv;

import app.gl.resource.EglWindow;
import app.gl.resource.SharedContextRef;
import app.gl.resource.object.FramebufferHelper;
import app.animation.Clock;
import jp.co.sydatra.animation.render.GLRenderingContext.RendererFactory;
import jp.co.sydatra.animation.render.GLRenderingContext.ShaderCache;
import app.drawing.layer.Layer;
import app.gl.math.Rect2;
import app.render.RenderLoop;
import app.render.texture.TextureTarget;

public class GlRenderable implements RenderLoop.Renderable<SharedContextRef> {
    public ShaderCache textureBinding;
    public FramebufferHelper framebuffer = new FramebufferHelper();

    public TextureTarget target;
    public boolean offscreen;

    public GlRenderable(TextureTarget target) {
        // Defaults to drawing straight into the bound framebuffer, with no offscreen pass.
        this(target, false);
    }

    public GlRenderable(TextureTarget target, boolean drawWithFramebuffer) {
        this.target = target;
        this.offscreen = drawWithFramebuffer;
    }

    @Override
    public void attach(RenderLoop.DrawCallback<SharedContextRef> callback) {
        EglWindow w = target.getTarget();

        w.useSurface(new GlFrameCallback(this, callback, w));
    }

    @Override
    public double draw(Layer layer, Clock clock, SharedContextRef ctx, int width, int height) {
        double r = -1.0d;

        // A cache that does not match the given context is rebuilt before any drawing uses it.
        if (textureBinding == null || !textureBinding.matchesContext(ctx)) {
            textureBinding = new ShaderCache(ctx);
        }

        if (offscreen) {
            // Draw into the offscreen framebuffer, then draw it onto the previously bound one
            framebuffer.setup(ctx, width, height);

            // The current binding is saved so the result is composited into whatever framebuffer
            // the caller had bound, not necessarily 0.
            int[] temp = new int[1];
            glGetIntegerv(GL_FRAMEBUFFER_BINDING, temp, 0);

            glBindFramebuffer(GL_FRAMEBUFFER, framebuffer.getFramebufferId());

            try {
                r = layer.render(
                        clock,
                        RendererFactory.create(textureBinding, width, height));
            } finally {
                // Restoring in finally rebinds the caller's framebuffer even if rendering throws.
                glBindFramebuffer(GL_FRAMEBUFFER, temp[0]);
            }

            // The bounds are centered on the origin: width 800 and height 600 give -400, -300,
            // 800, 600.
            RendererFactory.create(textureBinding, width, height)
                    .drawTextureInBounds(
                            framebuffer,
                            new Rect2(-width / 2.0f, -height / 2.0f, width, height));
        } else {
            r = layer.render(
                    clock,
                    RendererFactory.create(textureBinding, width, height));
        }

        return r;
    }
}
