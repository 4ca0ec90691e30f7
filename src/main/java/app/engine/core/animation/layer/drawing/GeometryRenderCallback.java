/*
 * Wraps a GpuLayer and a Clock as a GL context action whose perform hands the renderer to the
 * layer's renderLayer; GpuLayer passes it to drawGeometryWithCallback when refreshing its texture
 * cache.
 */
package app.engine.core.animation.layer.drawing;

import app.animation.Clock;
import app.animation.DrawableLayer;
import jp.co.sydatra.animation.render.GLRenderingContext;

public class GeometryRenderCallback implements DrawableLayer.RenderingContext.ContextAction<GLRenderingContext> {
    public final Clock context;
    public final GpuLayer layer;

    public GeometryRenderCallback(GpuLayer layer, Clock context) {
        this.layer = layer;
        this.context = context;
    }

    @Override
    public void perform(GLRenderingContext renderer) {
        layer.renderLayer(context, renderer);
    }
}
