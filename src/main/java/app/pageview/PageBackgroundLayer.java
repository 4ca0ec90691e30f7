package app.pageview;

import android.graphics.Canvas;
import android.graphics.Color;

import app.animation.Clock;
import app.drawing.layer.CanvasLayer;

public class PageBackgroundLayer extends CanvasLayer {

    public final PageView reader;

    public PageBackgroundLayer(PageView reader) {
        this.reader = reader;
    }

    @Override
    public void drawContent(Clock clock, Canvas canvas) {
        // A set drawable paints the background; without one, light gray fills the whole canvas.
        if (PageView.getBackgroundDrawable(reader) != null) {
            PageView.getBackgroundDrawable(reader).draw(canvas);
        } else {
            canvas.drawColor(Color.LTGRAY);
        }
    }
}
