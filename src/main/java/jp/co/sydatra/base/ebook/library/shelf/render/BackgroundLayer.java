package jp.co.sydatra.base.ebook.library.shelf.render;

import android.graphics.Canvas;
import app.layer.Layer;

public final class BackgroundLayer extends Layer {
    public final BookView owner;

    public BackgroundLayer(BookView owner) {
        this.owner = owner;
    }

    /**
     * A tiled background is shifted by the draw bounds so its tiles move with the scroll. Other
     * backgrounds are drawn over black. With no background the layer is flat grey.
     */
    @Override
    public void drawContent(Canvas canvas) {
        if (BookView.getBackground(owner) != null) {
            if (BookView.isTileBackground(owner)) {
                canvas.save();
                canvas.translate(-BookView.getDrawBounds(owner).left,
                        -BookView.getDrawBounds(owner).top);
                BookView.getBackground(owner).draw(canvas);
                canvas.restore();
            } else {
                canvas.drawColor(0xFF000000);
                BookView.getBackground(owner).draw(canvas);
            }
        } else {
            canvas.drawColor(0xFFC4C4C4);
        }
    }
}
