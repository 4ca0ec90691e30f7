/*
 * A cached drawing layer that paints the page background: the reader view's background drawable
 * when one is set, otherwise a solid light-gray fill across the whole canvas.
 */
package app.pageview;

import app.ebook.sdk.reader.view.pageview.ReaderView;

import android.graphics.Canvas;
import android.graphics.Color;

import app.animation.Clock;
import app.engine.core.animation.layer.drawing.CachedLayer;

public class PageBackgroundLayer extends CachedLayer {

    public final ReaderView reader;

    public PageBackgroundLayer(ReaderView reader) {
        this.reader = reader;
    }

    @Override
    public void drawContent(Clock clock, Canvas canvas) {
        // The drawable is fetched again for drawing, so both reads must return the same non-null
        // object for the draw to succeed.
        if (ReaderView.getBackgroundDrawable(reader) != null) {
            ReaderView.getBackgroundDrawable(reader).draw(canvas);
        } else {
            // drawColor fills the whole canvas, ignoring any clip-independent bounds of the layer.
            canvas.drawColor(Color.LTGRAY);
        }
    }
}
