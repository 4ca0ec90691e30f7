/*
 * Scroll listener that reads the owner's scrollState position on every change. It moves a tiled
 * background's bounds, fills the layout backward over the visible range, shifts the draw group to
 * that position and schedules a redraw. When scrolling stops, it stops the vertical pan from
 * starting.
 */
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
        owner.scrollState.getPosition(owner.tmpPoint);
        // update the node positions.
        float x = owner.tmpPoint[0];
        float y = owner.tmpPoint[1];
        // a tiled background scrolls along with the content
        if (owner.background != null && owner.tileBackground) {
            Rect rect = owner.drawBounds;
            // The bounds span the view's width and height starting at the scroll y, and
            // BackgroundLayer translates by this top to compensate.
            rect.set(0, (int) y, owner.viewRect.right, (int) y + owner.viewRect.bottom);
            owner.background.setBounds(owner.drawBounds);
        }
        int w = owner.surface.getView().getWidth();
        int h = owner.surface.getView().getHeight();
        Tween.createForThread()
                .setRepeating(false);
        owner.layout
                .fillBackward(x, y, w + x, h + y);
        owner.layout
                .getDrawGroup()
                .setPosition(x, y);
        Tween.release();
        owner.scheduleRedraw();
    }

    @Override
    public void onStopped() {
        owner.verticalPan.setCanStart(false);
    }
}
