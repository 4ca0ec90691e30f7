/*
 * Bridges the untyped render callback to a DrawableLayer by casting the context and handing the
 * drawing to the layer's drawDelegated.
 */
package app.animation;


public class LayerDrawer implements AnimationLayer.RenderCallback {

	/**
	 * DrawableLayer's default drawer field passes the layer itself here.
	 */
	public final DrawableLayer layer;

	public LayerDrawer(final DrawableLayer layer) {
		this.layer = layer;
	}

	/**
	 * context must be a DrawableLayer.RenderingContext, or the cast throws ClassCastException.
	 */
	@Override
	public void render(final Clock clock, final Object context) {
		render(clock, (DrawableLayer.RenderingContext) context);
	}

	public void render(final Clock clock, final DrawableLayer.RenderingContext context) {
		this.layer.drawDelegated(clock, context);
	}

}
