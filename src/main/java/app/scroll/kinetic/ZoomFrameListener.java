/*
 * Drives a KineticScroller one step per ticker frame and unsubscribes from its frame loop as soon
 * as advance reports that no further frames are wanted.
 */
package app.scroll.kinetic;

import app.ebook.support.ticker.Ticker;

public class ZoomFrameListener implements Ticker.TickListener {

    public final KineticScroller zoomer;

    public ZoomFrameListener(KineticScroller zoomer) {
        this.zoomer = zoomer;
    }

    @Override
    public void onTick(long frameTime) {
        if (!KineticScroller.advance(zoomer, frameTime)) {
            KineticScroller.getFrameLoop(zoomer).unsubscribe();
        }
    }
}
