/*
 * Root layer of a BookView that turns its own invalidation into a redraw on the owner and paints
 * the owner's background drawable, either tiled or over black, or flat grey when no drawable is
 * set.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import android.graphics.Canvas;
import app.layer.Layer;

public final class BackgroundLayer extends Layer {
    public final BookView owner;

    public BackgroundLayer(BookView owner) {
        this.owner = owner;
    }

    /**
     * The shelf view's root layer: redrawing it means a redraw of the view.
     */
    @Override
    public void invalidate() {
        owner.scheduleRedraw();
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (owner.background != null) {
            if (owner.tileBackground) {
                canvas.save();
                // Shifts by the negated draw-bounds origin so the drawable, placed at the scroll
                // position, lands at the view's top.
                canvas.translate(-owner.drawBounds.left,
                        -owner.drawBounds.top);
                owner.background.draw(canvas);
                canvas.restore();
            } else {
                canvas.drawColor(0xFF000000);
                owner.background.draw(canvas);
            }
        } else {
            canvas.drawColor(0xFFC4C4C4);
        }
    }
}
