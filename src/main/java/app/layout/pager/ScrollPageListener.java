/*
 * Relays kinetic scroll callbacks to the pager: each scroll step applies the scroll offset and
 * resets the listener unless viewport navigation is active, and the end of a scroll calls
 * finishScroll.
 */
package app.layout.pager;

import app.scroll.kinetic.KineticScroller;

public class ScrollPageListener
        implements KineticScroller.ScrollListener
{
    public final PagerViewer controller;

    public ScrollPageListener(PagerViewer controller) {
        this.controller = controller;
    }

    @Override
    public void onScroll()
    {
        if (controller.viewportNav.isActive())
            return;

        controller.applyScrollOffset();
        controller.listener.onReset();
    }

    @Override
    public void onScrollEnd()
    {
        controller.finishScroll();
    }
}
