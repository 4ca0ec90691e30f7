/*
 * Draws a layer through an offscreen GL cache when the canvas is a GLRenderingContext and the
 * subclass allows it, otherwise through the ordinary Layer path. The cache is a FramebufferHelper
 * or, when gpu is set, a SurfaceTextureObject; its content is re-rendered by handing a callback to
 * the renderer, which calls renderLayer, and the cached texture is then composited by the
 * subclass's draw. A three-value state guarded by the layer's monitor decides whether the cache
 * must be redrawn, and pending animations and sublayer changes reset it.
 */
package app.engine.core.animation.layer.drawing;

import app.drawing.layer.Layer;
import app.animation.Clock;
import jp.co.sydatra.animation.render.GLRenderingContext;
import app.gl.math.Rect2;
import app.gl.math.Size;
import app.gl.resource.object.FramebufferHelper;
import app.gl.resource.object.SurfaceTextureObject;

public abstract class GpuLayer extends Layer {
    /**
     * NeedsRender until a render starts, Rendering while one is in progress, Rendered once it
     * finished without being reset meanwhile.
     */
    private enum RenderState {
        NeedsRender,
        Rendering,
        Rendered,
    }

    public FramebufferHelper rasterCache = new FramebufferHelper();
    public SurfaceTextureObject textureCache = new SurfaceTextureObject();

    public boolean gpu;
    public RenderState renderState = RenderState.NeedsRender;

    public GpuLayer() {
        this(false);
    }

    public GpuLayer(boolean gpu) {
        this.gpu = gpu;
    }

    @Override
    public void drawLayer(Clock context, LayerCanvas canvas) {
        // An animating layer is re-rendered on every frame it draws.
        if (hasPendingAnimation()) {
            synchronized (this) {
                renderState = RenderState.NeedsRender;
            }
        }

        // Without a GLRenderingContext, or when canRender is false, the plain Layer drawing path is used.
        if (canvas instanceof GLRenderingContext && canRender(context)) {
            renderWithCache(context, (GLRenderingContext) canvas);
        } else {
            super.drawLayer(context, canvas);
        }
    }

    public abstract boolean canRender(Clock context);

    public final void renderWithCache(Clock context, GLRenderingContext renderer) {
        app.animation.Layer.LayerProperties props = createAnimator(context);
        Rect2 bounds = props.getBounds();

        Size size = bounds.getSize();

        int width = (int) size.getWidth();
        int height = (int) size.getHeight();

        // Bounds under 1 pixel in either direction draw nothing, neither cache nor composite.
        if (width > 0 && height > 0) {
            boolean renderRequired;
            synchronized (this) {
                renderRequired = renderState != RenderState.Rendered;

                if (renderRequired) {
                    renderState = RenderState.Rendering;
                }
            }

            // The cached content is redrawn when the target was (re)allocated or a render is pending.
            if (gpu) {
                // ensureAllocated is evaluated first, so it runs on every frame before
                // renderRequired is consulted.
                if (textureCache.ensureAllocated(renderer.getShaderCache().getContext(), width, height) || renderRequired) {
                    renderer.drawGeometryWithCallback(
                            textureCache,
                            width, height,
                            new GeometryRenderCallback(this, context)
                    );
                }

                draw(context, renderer, textureCache.getTarget(), textureCache.getId());
            } else {
                if (rasterCache.ensureAllocated(renderer.getShaderCache().getContext(), width, height) || renderRequired) {
                    renderer.drawTextureWithCallback(
                            rasterCache,
                            width, height,
                            new FramebufferRenderCallback(this, context)
                    );
                }

                draw(context, renderer, rasterCache.getTarget(), rasterCache.getId());
            }

            // Moving only from Rendering keeps a NeedsRender set by another thread during the
            // render, so the next frame redraws.
            synchronized (this) {
                if (renderState == RenderState.Rendering) {
                    renderState = RenderState.Rendered;
                }
            }
        }
    }

    public abstract void draw(Clock context, GLRenderingContext renderer, int target, int texture);

    public void renderLayer(final Clock context, GLRenderingContext canvas) {
        drawWithAnchor(context, canvas);
    }

    @Override
    public void drawContent(final Clock context, LayerCanvas canvas) {

    }

    @Override
    public void onPropertyChanged(String key) {
        super.onPropertyChanged(key);

        // A change to the sublayers forces a re-render; other keys only reach the superclass.
        if (key.equals("layer.sublayers")) {
            synchronized (this) {
                renderState = RenderState.NeedsRender;
            }
        }
    }
}
