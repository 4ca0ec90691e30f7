/*
 * Renders layers through the Android Canvas API onto a RenderTarget. attach calls the callback
 * right away with the target and its current size, and draw locks a canvas, renders the layer
 * through a painter created on first use, and posts the canvas back.
 */
package app.render.canvas;

import android.graphics.Canvas;

import app.animation.Clock;
import render.CanvasPaintKit.CanvasPainter;
import render.CanvasPaintKit.RenderingContextFactory;
import app.drawing.layer.Layer;
import app.render.RenderLoop;
import app.render.target.RenderTarget;

public class CanvasRenderable implements RenderLoop.Renderable<RenderTarget> {
    public CanvasPainter painter;
    public RenderTarget target;

    public CanvasRenderable(RenderTarget target) {
        this.target = target;
    }

    @Override
    public void attach(RenderLoop.DrawCallback<RenderTarget> callback) {
        // The size is read at attach time, so each frame uses the target's dimensions as they are
        // then.
        callback.onRender(
                target,
                target.getWidth(),
                target.getHeight());
    }

    @Override
    public double draw(Layer layer, Clock clock, RenderTarget target, int width, int height) {
        // Starts at 0, so when no canvas can be locked the loop is told to draw again at once.
        double r = 0.0d;

        if (painter == null) {
            painter = new CanvasPainter();
        }

        Canvas canvas = target.lockCanvas();

        if (canvas != null) {
            try {
                r = layer.render(clock, RenderingContextFactory.create(
                        painter,
                        canvas,
                        width,
                        height));
            } finally {
                // Posting in finally unlocks the canvas even if rendering throws.
                target.unlockCanvasAndPost(canvas);
            }
        }

        return r;
    }
}
