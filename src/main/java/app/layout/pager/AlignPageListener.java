/*
 * Relays kinetic scroll callbacks to the pager: each scroll step refreshes it and resets its
 * listener unless viewport navigation is active, and the end of a scroll calls beginScroll.
 */
package app.layout.pager;

import app.scroll.kinetic.KineticScroller;

public class AlignPageListener
        implements KineticScroller.ScrollListener
{
    public final PagerViewer controller;

    public AlignPageListener(PagerViewer controller) {
        this.controller = controller;
    }

    @Override
    public void onScroll()
    {
        if (controller.viewportNav.isActive())
            return;

        controller.refresh();
        controller.listener.onReset();
    }

    @Override
    public void onScrollEnd()
    {
        controller.beginScroll();
    }
}
