/*
 * Keeps the sub-contents view's scroll offset in step with a kinetic scroller. Each scroll step
 * converts the scroller position into view pixels and redraws. The end of a scroll needs no
 * further action.
 */
package app.pageview;

import app.scroll.kinetic.KineticScroller;
import app.gl.math.Point2;

public class ContentScrollListener implements KineticScroller.ScrollListener {
    public final SubContentsView subContents;

    public ContentScrollListener(SubContentsView subContents) {
        this.subContents = subContents;
    }

    @Override
    public void onScroll() {
        final Point2 p = SubContentsView.getScroller(subContents).getPosition();

        // The position is negated and divided by the current zoom scale, then truncated toward
        // zero; for example, position (-200, -100) at scale 2 scrolls to (100, 50).
        subContents.scrollTo(
                (int) (-p.getX() / SubContentsView.getZoomController(subContents).getScale()),
                (int) (-p.getY() / SubContentsView.getZoomController(subContents).getScale())
        );

        subContents.invalidate();
    }

    @Override
    public void onScrollEnd() {

    }
}
