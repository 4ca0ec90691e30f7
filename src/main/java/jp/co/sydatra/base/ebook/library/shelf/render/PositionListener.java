package jp.co.sydatra.base.ebook.library.shelf.render;

import android.graphics.Rect;
import app.layer.Tween;

public final class PositionListener implements KineticScroller.ScrollListener {
    public final BookView owner;

    public PositionListener(BookView owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        BookView.getScrollState(owner).copyPosition(BookView.getTmpPoint(owner));
        // update the node positions.
        float x = BookView.getTmpPoint(owner)[0];
        float y = BookView.getTmpPoint(owner)[1];
        // a tiled background scrolls along with the content
        if (BookView.getBackground(owner) != null && BookView.isTileBackground(owner)) {
            Rect rect = BookView.getDrawBounds(owner);
            // Example: scroll y 300 with view bottom 800 gives background bounds y 300..1100, so
            // the tiles follow the content.
            rect.set(0, (int) y, BookView.getViewRect(owner).right, (int) y + BookView.getViewRect(owner).bottom);
            BookView.getBackground(owner).setBounds(BookView.getDrawBounds(owner));
        }
        int w = BookView.getSurface(owner).getView().getWidth();
        int h = BookView.getSurface(owner).getView().getHeight();
        Tween.createForThread()
                .setRepeating(false);
        // Fills backward over the visible rectangle at the scroll position, then moves the draw
        // group there, all inside one Tween pair.
        BookView.getLayout(owner)
                .fillBackward(x, y, w + x, h + y);
        BookView.getLayout(owner)
                .getDrawGroup()
                .jumpTo(x, y);
        Tween.release();
        owner.scheduleRedraw();
    }

    @Override
    public void onStopped() {
        // Once scrolling stops, a vertical pan cannot start until onTouchEvent sees motion again.
        BookView.getVerticalPan(owner).setCanStart(false);
    }
}
