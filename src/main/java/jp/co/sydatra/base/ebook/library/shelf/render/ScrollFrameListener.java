package jp.co.sydatra.base.ebook.library.shelf.render;

import app.timing.ticker.Ticker;

/**
 * Listener executed for each dispatched frame. If the scrolling motion has stopped,
 * the frame subscription of the scroller is cancelled.
 */
public class ScrollFrameListener implements Ticker.TickListener
{

  public final KineticScroller scroller;

  /**
   * @param scroller
   *          The scroller to advance on each frame.
   */
  public ScrollFrameListener(KineticScroller scroller)
  {
    this.scroller = scroller;
  }

  @Override
  public void onTick(long frameTime)
  {
    // step returns false once motion has stopped; unsubscribing then ends frame callbacks until
    // trackMove subscribes again.
    if (!scroller.step(frameTime))
    {
      scroller.frameDriver.unsubscribe();
    }
  }
}
