/*
 * Ticker callback that draws the owning BookView to its surface on each tick and ignores the tick
 * time.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import app.timing.ticker.Ticker;

public final class FrameTickListener implements Ticker.TickListener {
    public final BookView owner;

    public FrameTickListener(BookView owner) {
        this.owner = owner;
    }

    @Override
    public void onTick(long time) {
        owner.drawToSurface();
    }
}
